/*
 * Exercises the scoring screen for the three methods of a game's Scores dialog: 0 for distance, 1
 * for points and 2 for time. score opens the games tab, clears the tutorial, touches the gallery
 * to open a game, taps Scores and picks the method. scoreWith adds players first so the list has
 * rows. App.row picks rows by position, and in edit mode position 0 is the add row, so players
 * start at 1. The timed tests advance the main looper by fixed amounts, and the expected readings
 * follow from those steps.
 */
package com.jaldedex.set4sport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jaldedex.set4sport.data.NoteDataSource;
import com.jaldedex.set4sport.data.PlayerDataSource;
import com.jaldedex.set4sport.ui.AddItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoringTest {
	/** Opens the first game, taps Scores and picks the scoring method of the dialog. */
	private static ScoringActivity score(MainActivity main, int method) {
		GalleryActivity games = (GalleryActivity) App.open(main, R.id.games);
		games.findViewById(R.id.tutorial).performClick();
		// The gallery stays hidden until the tutorial is clicked away; touching it at 100, 100
		// then opens the first game.
		App.touch(games.findViewById(R.id.gallery), 100, 100);
		((ViewGroup) App.top(main).findViewById(R.id.button_container)).getChildAt(0).performClick();
		// The dialog's item index is the method number passed in.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(method);
		return (ScoringActivity) App.top(main);
	}

	private static ScoringActivity scoreWith(int method, String... players) {
		MainActivity main = App.start();
		for (String player : players)
			PlayerDataSource.getInstance().addPlayer(player);
		return score(main, method);
	}

	private static void set(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}

	private static ToggleButton edit(ScoringActivity scoring) {
		// The edit toggle is the first button in the navigation bar.
		return (ToggleButton) ((ViewGroup) scoring.findViewById(R.id.button_container)).getChildAt(0);
	}

	@Test
	public void withoutPlayersTheListOpensInEditModeToAddAndRemoveThem() {
		ScoringActivity scoring = score(App.start(), 0);
		// With no players, edit mode is forced on, cannot be switched off, and the scoring
		// controls are hidden.
		assertTrue(edit(scoring).isChecked());
		assertFalse(edit(scoring).isEnabled());
		assertEquals(View.GONE, scoring.findViewById(R.id.controls).getVisibility());
		View add = App.row(scoring, 0);
		assertTrue(add instanceof AddItem);
		// Add with an empty name adds no player.
		add.findViewById(R.id.add).performClick();
		assertEquals(0, PlayerDataSource.getInstance().numPlayers());

		for (String name : new String[] { "Ann", "Bob" }) {
			set(App.row(scoring, 0), R.id.name, name);
			App.row(scoring, 0).findViewById(R.id.add).performClick();
		}
		assertArrayEquals(new String[] { "Ann", "Bob" }, PlayerDataSource.getInstance().getAllPlayerNames());
		assertTrue(edit(scoring).isEnabled());
		assertEquals("Bob", App.text(App.row(scoring, 2), R.id.name));
		// Delete on row 1 removes Ann, leaving only Bob.
		App.row(scoring, 1).findViewById(R.id.delete).performClick();
		assertArrayEquals(new String[] { "Bob" }, PlayerDataSource.getInstance().getAllPlayerNames());

		// Leaving edit mode shows the controls and hides each row's delete button.
		edit(scoring).performClick();
		assertEquals(View.VISIBLE, scoring.findViewById(R.id.controls).getVisibility());
		assertEquals(View.GONE, App.row(scoring, 0).findViewById(R.id.delete).getVisibility());
	}

	@Test
	public void saveAllTakesTheValuesAboveZeroToTheNote() {
		ScoringActivity scoring = scoreWith(0, "Ann", "Bob", "Cy");
		View save = scoring.findViewById(R.id.save_all);
		// Save all stays disabled until some row has a value.
		assertFalse(save.isEnabled());
		set(App.row(scoring, 1), R.id.input, "250");
		set(App.row(scoring, 2), R.id.input, "1005");
		assertTrue(save.isEnabled());
		save.performClick();
		NoteDataSource.NoteInfo note = NoteDataSource.getInstance().getTemp();
		assertArrayEquals(new String[] { "Bob", "Cy" }, note.getNames());
		assertArrayEquals(new long[] { 250, 1005 }, note.getScores());

		// The results open in the parent tab group's current activity, not in the scoring screen
		// itself.
		WebView results = (WebView) ((TabGroupActivity) scoring.getParent()).getCurrentActivity().findViewById(R.id.webview);
		String html = shadowOf(results).getLastLoadDataWithBaseURL().data;
		// Values are written with a thousands separator (1005 reads 1,005) and joined by </br>.
		assertTrue(html, html.contains("Bob reached 250 centimetres</br>Cy reached 1,005 centimetres"));
	}

	@Test
	public void rowSaveAndNoteSaveStoreTheNoteAndReturnToScoring() {
		ScoringActivity scoring = scoreWith(1, "Ann");
		set(App.row(scoring, 0), R.id.input, "7");
		// A row's save opens the note screen inside the tab group.
		App.row(scoring, 0).findViewById(R.id.save).performClick();
		NoteActivity note = (NoteActivity) ((TabGroupActivity) scoring.getParent()).getCurrentActivity();
		((TextView) note.findViewById(R.id.input)).setText("first try");
		((ViewGroup) note.findViewById(R.id.button_container)).getChildAt(0).performClick();
		assertEquals("Scores saved", ShadowToast.getTextOfLatestToast());
		assertSame(scoring, ((TabGroupActivity) scoring.getParent()).getCurrentActivity());
		assertEquals("7", App.text(App.row(scoring, 0), R.id.input));

		// After a restart, one note holds the typed text and the score of 7.
		App.start();
		assertEquals(1, NoteDataSource.getInstance().numNotes());
		assertEquals("first try", NoteDataSource.getInstance().getNote(0).getText());
		assertArrayEquals(new long[] { 7 }, NoteDataSource.getInstance().getNote(0).getScores());
	}

	@Test
	public void pointsStepWithMinusAndPlusUpTo999AndZeroClears() {
		View row = App.row(scoreWith(1, "Ann"), 0);
		// Plus on an empty input gives 1; minus back to 0 shows as empty and disables the row's
		// save.
		row.findViewById(R.id.plus_button).performClick();
		assertEquals("1", App.text(row, R.id.input));
		row.findViewById(R.id.minus_button).performClick();
		assertEquals("", App.text(row, R.id.input));
		assertFalse(row.findViewById(R.id.save).isEnabled());
		set(row, R.id.input, "999");
		// Plus at 999 leaves 999, the top of the range.
		row.findViewById(R.id.plus_button).performClick();
		assertEquals("999", App.text(row, R.id.input));
		set(row, R.id.input, "0");
		assertEquals("", App.text(row, R.id.input));
	}

	@Test
	public void timeRunsFromStartAllUntilEachRowOrStopAllStopsIt() {
		ScoringActivity scoring = scoreWith(2, "Ann", "Bob");
		View start = scoring.findViewById(R.id.start_all);
		View stop = scoring.findViewById(R.id.stop_all);
		View save = scoring.findViewById(R.id.save_all);
		assertEquals(View.VISIBLE, start.getVisibility());
		assertEquals(View.INVISIBLE, save.getVisibility());
		// Start all swaps in Stop all and hides the edit toggle while the clock runs.
		start.performClick();
		assertEquals(View.VISIBLE, stop.getVisibility());
		assertEquals(View.INVISIBLE, edit(scoring).getVisibility());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// Row 0 stops after 1.5 s, while Bob keeps running for the next 1.5 s.
		App.row(scoring, 0).findViewById(R.id.stop).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// A row stops at the last 75 ms tick; Stop all at the moment it is tapped.
		assertEquals("00:01:42", App.text(App.row(scoring, 0), R.id.text));
		assertEquals(View.VISIBLE, App.row(scoring, 0).findViewById(R.id.start).getVisibility());
		stop.performClick();
		// Stop all at 3 s reads 00:03:00: minutes, seconds and hundredths.
		assertEquals("00:03:00", App.text(App.row(scoring, 1), R.id.text));
		// Once all rows have stopped, save all shows and is enabled.
		assertEquals(View.VISIBLE, save.getVisibility());
		assertTrue(save.isEnabled());

		// Reset zeroes the times, brings back Start all and hides save again.
		scoring.findViewById(R.id.reset).performClick();
		assertEquals("00:00:00", App.text(App.row(scoring, 1), R.id.text));
		assertEquals(View.VISIBLE, start.getVisibility());
		assertEquals(View.INVISIBLE, save.getVisibility());
	}

	@Test
	public void afterARunEditModeShowsEachPlayersOwnTime() {
		// Ten players make the list long enough to scroll, so rows leave the screen and are
		// rebuilt.
		ScoringActivity scoring = scoreWith(2, "Ann", "Bob", "Cy", "Dee", "Eve", "Fay", "Gus", "Hal", "Ida", "Jo");
		scoring.findViewById(R.id.start_all).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		App.row(scoring, 0).findViewById(R.id.stop).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		scoring.findViewById(R.id.stop_all).performClick();
		// Edit mode puts the add row first; scrolling down and back makes new rows.
		edit(scoring).performClick();
		ListView list = (ListView) scoring.findViewById(R.id.list);
		// Fetching a row between the two selections makes the list build rows at the far end
		// before it returns to the top.
		list.setSelection(10);
		App.row(scoring, 0);
		list.setSelection(0);
		assertEquals("Ann", App.text(App.row(scoring, 1), R.id.name));
		// Ann's rebuilt row must still show her own stop time, not the 3 s of Stop all.
		assertEquals("00:01:42", App.text(App.row(scoring, 1), R.id.text));
	}

	@Test
	public void leavingARunningScreenStopsItsClock() {
		ScoringActivity scoring = scoreWith(2, "Ann");
		scoring.findViewById(R.id.start_all).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		View row = App.row(scoring, 0);
		// The scoring screen sits in a tab group inside MainActivity, so its grandparent is the
		// main screen that back needs.
		TabGroupTest.back((MainActivity) scoring.getParent().getParent());
		assertTrue(scoring.isDestroyed());
		// The row view is kept from before leaving; its text must not change over the next 1.5 s.
		String shown = App.text(row, R.id.text);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(shown, App.text(row, R.id.text));
	}
}
