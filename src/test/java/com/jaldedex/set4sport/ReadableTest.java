/*
 * Lays out real screens at 360 by 640 dp and extra-high density with native graphics, so text is
 * measured as on a device, and checks that tab labels and navigation-bar words fit. The tab test
 * finds how far down each tab icon is painted in its bitmap. The navigation test walks the skills,
 * games, scoring and scorebook screens. On each one, navigationButton checks the first button in
 * button_container before it is clicked. A player and a stored note are added first so that the
 * scoring list and the scorebook each have a row to use.
 */
package com.jaldedex.set4sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaldedex.set4sport.data.NoteDataSource;
import com.jaldedex.set4sport.data.PlayerDataSource;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Words on the tab bar and the navigation bar's buttons, measured as a phone lays them out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReadableTest {
	/** The navigation bar's button, once laid out, after checking that its word shows whole. */
	private static TextView navigationButton(Activity screen, String word) {
		// Idling first runs pending work on the main looper, so the button has been measured and
		// its text laid out before line count and sizes are read.
		shadowOf(Looper.getMainLooper()).idle();
		TextView button = (TextView) ((ViewGroup) screen.findViewById(R.id.button_container)).getChildAt(0);
		assertEquals(word, button.getText().toString());
		assertEquals(word, 1, button.getLineCount());
		// The text layout must fit inside the button once the padding on both sides is removed,
		// both in height and in the width of its single line.
		assertTrue(word, button.getLayout().getHeight() <= button.getHeight() - button.getTotalPaddingTop() - button.getTotalPaddingBottom());
		assertTrue(word, button.getLayout().getLineWidth(0) <= button.getWidth() - button.getTotalPaddingLeft() - button.getTotalPaddingRight());
		return button;
	}

	@Test
	public void eachTabLabelIsOneLineUnderItsIcon() {
		MainActivity main = App.start();
		shadowOf(Looper.getMainLooper()).idle();
		for (int id : new int[] { R.id.set4sport, R.id.skills, R.id.games, R.id.soundboard, R.id.scores }) {
			RadioButton tab = (RadioButton) main.findViewById(id);
			// getCurrent picks the drawable for the state now shown; for these tabs it has to be a
			// BitmapDrawable or the cast fails.
			Bitmap icon = ((BitmapDrawable) tab.getButtonDrawable().getCurrent()).getBitmap();
			int iconBottom = icon.getHeight();
			// Scans upward from the bottom: each pass compares one pixel row with a new blank row
			// of the same width and config, whose pixels are all zero, and steps up while they
			// match. An icon 48 px high with two empty rows at the bottom ends with iconBottom 46,
			// the depth of its painted part.
			while (Bitmap.createBitmap(icon, 0, iconBottom - 1, icon.getWidth(), 1).sameAs(
					Bitmap.createBitmap(icon.getWidth(), 1, icon.getConfig())))
				iconBottom--;
			assertEquals(tab.getText().toString(), 1, tab.getLineCount());
			// The label's top padding must reach the icon's painted bottom, so the text starts
			// below where the icon shows.
			assertTrue(tab.getText().toString(), tab.getCompoundPaddingLeft() >= 0 && tab.getTotalPaddingTop() >= iconBottom);
		}
	}

	@Test
	public void wordsOnTheNavigationBarsButtonsShowWhole() {
		MainActivity main = App.start();
		// The player gives the scoring screen a row, and the stored note gives the scorebook a row
		// to open.
		PlayerDataSource.getInstance().addPlayer("Ann");
		NoteDataSource notes = NoteDataSource.getInstance();
		notes.addNote(new String[] { "Ann" }, new long[] { 12 }, 1, "Jackpot", new Date());
		notes.saveNote(notes.getTemp());

		Activity skills = App.open(main, R.id.skills);
		skills.findViewById(R.id.tutorial).performClick();
		// The first button reads List view before the click and Image view after it, so the two
		// checks must run in this order.
		navigationButton(skills, "List view").performClick();
		navigationButton(skills, "Image view");

		Activity games = App.open(main, R.id.games);
		games.findViewById(R.id.tutorial).performClick();
		// The tutorial has to be clicked away first; touching the gallery at 100, 100 then opens a
		// game, whose screen has the Scores button.
		App.touch(games.findViewById(R.id.gallery), 100, 100);
		navigationButton(App.top(main), "Scores").performClick();
		// Item 1 of the method dialog picks points scoring, whose rows have the input and save
		// button used below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Activity scoring = App.top(main);
		// Edit and Done are the same toggle, so clicking it twice checks both of its words.
		navigationButton(scoring, "Edit").performClick();
		navigationButton(scoring, "Done").performClick();
		((TextView) App.row(scoring, 0).findViewById(R.id.input)).setText("7");
		App.row(scoring, 0).findViewById(R.id.save).performClick();
		// Saving a row opens the note screen, whose first button is Save.
		navigationButton(App.top(main), "Save");

		ListView scorebook = (ListView) App.open(main, R.id.scores).findViewById(R.id.list);
		scorebook.performItemClick(null, 0, 0);
		// Clicking the first stored note opens its screen, whose first button is Share.
		navigationButton(App.top(main), "Share");
	}
}
