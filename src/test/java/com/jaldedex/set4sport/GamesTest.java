/*
 * Tests the Games tab. A game is opened from the gallery by a swipe and a tap, or from the list.
 * The tests then check the web pages of its four tabs, its item gallery, its sound button, and the
 * movie and image launches from the how-to-play gallery. Galleries built in code with a single
 * item must keep their selection.
 */
package com.jaldedex.set4sport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldedex.set4sport.ui.FullscreenGallery;
import com.jaldedex.set4sport.ui.Gallery;
import com.jaldedex.set4sport.ui.GalleryAdapter;
import com.jaldedex.set4sport.ui.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
	private static void swipeLeft(View gallery) {
		// A drag from x 250 to x 20, right to left, which advances a gallery by one item.
		App.touch(gallery, 250, 20);
	}

	/** Swipes the games gallery to the second game and taps it. */
	private static TabHost openSecondGame(MainActivity main) {
		GalleryActivity games = (GalleryActivity) App.open(main, R.id.games);
		// The tutorial view is clicked before the gallery is used, as every test that opens the
		// Games tab here does.
		games.findViewById(R.id.tutorial).performClick();
		Gallery gallery = (Gallery) games.findViewById(R.id.gallery);
		swipeLeft(gallery);
		assertEquals(1, gallery.getSelectedIndex());
		// Starting and ending at the same x makes App.touch a tap, which opens the selected game.
		App.touch(gallery, 100, 100);
		// The game's screen is on top of the Games tab and holds the app's own TabHost.
		return (TabHost) ((GameTabActivity) App.top(main)).getTabHost();
	}

	@Test
	public void tappedGameOpensFourTabsEachShowingItsPart() {
		MainActivity main = App.start();
		TabHost tabs = openSecondGame(main);
		assertEquals("Boom boom balloon", ((TextView) App.top(main).findViewById(R.id.title)).getText().toString());
		String prefix = "file:///android_asset/games_boom_boom_balloon_";
		// There are five slots: one per tab, plus the Facebook web view read after the loop.
		String[] shown = new String[5];
		for (int i = 0; i < 4; i++) {
			tabs.setCurrentTab(i);
			View page = tabs.getCurrentView();
			// The fourth tab (i == 3) shows its page in judy_webview, and the other tabs use
			// webview.
			shown[i] = App.page(page.findViewById(i == 3 ? R.id.judy_webview : R.id.webview));
		}
		// After the loop the current tab is still index 3, so the Facebook view is looked up
		// there.
		shown[4] = App.page(tabs.getCurrentView().findViewById(R.id.facebook_webview));
		assertArrayEquals(new String[] { prefix + "what_it_does.html", prefix + "what_you_need.html",
				prefix + "how_to_play.html", prefix + "tips.html", "file:///android_asset/game_tips_facebook.html" }, shown);

		tabs.setCurrentTab(1);
		Gallery items = (Gallery) tabs.getCurrentView().findViewById(R.id.gallery);
		swipeLeft(items);
		swipeLeft(items);
		// Two swipes over two items stop at index 1, the last one.
		assertEquals("two items", 1, items.getSelectedIndex());
	}

	@Test
	public void listOpensTheGameClicked() {
		MainActivity main = App.start();
		GalleryActivity games = (GalleryActivity) App.open(main, R.id.games);
		games.findViewById(R.id.tutorial).performClick();
		((ViewGroup) games.findViewById(R.id.button_container)).getChildAt(0).performClick();
		((ListView) games.findViewById(R.id.list)).performItemClick(null, 13, 13);
		assertEquals("Wall ball", ((TextView) App.top(main).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void listenPlaysTheGamesSound() {
		MainActivity main = App.start();
		// The first tab of the opened game carries the Listen button.
		View intro = openSecondGame(main).getCurrentView();
		Button listen = (Button) intro.findViewById(R.id.says_button);
		assertEquals("Listen to Andy", listen.getText().toString());
		listen.performClick();
		// The MediaPlayer is read by reflection from the page's _sound field.
		MediaPlayer sound = ReflectionHelpers.getField(intro, "_sound");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound).getState());
		// The data source is the raw resource URI: package name followed by the numeric resource
		// id.
		assertEquals(DataSource.toDataSource("android.resource://com.jaldedex.set4sport/" + R.raw.games_andy_says_boom_boom_balloon),
				shadowOf(sound).getDataSource());
		// Playing is also tracked under the game's intro path with soundplay appended.
		assertTrue(App.tracked().contains("page /games/boom-boom-balloon/intro/soundplay"));
	}

	@Test
	public void howToPlayOpensTheMovieOrTheImageTapped() {
		MainActivity main = App.start();
		TabHost tabs = openSecondGame(main);
		// Tab 2 holds the how-to-play gallery.
		tabs.setCurrentTab(2);
		Gallery steps = (Gallery) tabs.getCurrentView().findViewById(R.id.gallery);
		// A tap on the first step opens MovieActivity with the movie's URL as the "resource"
		// extra.
		App.touch(steps, 100, 100);
		Intent movie = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MovieActivity.class.getName(), movie.getComponent().getClassName());
		assertEquals("http://media.example/set4sportapp/Set4Sport_Boom_Boom_Balloon.mp4", movie.getStringExtra("resource"));

		swipeLeft(steps);
		swipeLeft(steps);
		swipeLeft(steps);
		// After three swipes the tap lands on the fourth step, which opens
		// FullscreenGalleryActivity with index 1 and initialIndex 2.
		App.touch(steps, 100, 100);
		Intent image = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FullscreenGalleryActivity.class.getName(), image.getComponent().getClassName());
		assertEquals(1, image.getIntExtra("index", -1));
		assertEquals(2, image.getIntExtra("initialIndex", -1));

		// The fullscreen screen is built from the captured intent, so its gallery starts at
		// initialIndex 2.
		FullscreenGalleryActivity fullscreen = Robolectric.buildActivity(FullscreenGalleryActivity.class, image).setup().get();
		FullscreenGallery gallery = (FullscreenGallery) fullscreen.findViewById(R.id.gallery);
		assertEquals(2, gallery.getSelectedIndex());
		swipeLeft(gallery);
		assertEquals(3, gallery.getSelectedIndex());
	}

	@Test
	public void galleriesMadeInCodeShowASingleItem() {
		MainActivity main = App.start();
		// getDrawable answers only index 0. Any other index throws ArrayIndexOutOfBoundsException,
		// so a gallery that asked for a neighbour would fail the test.
		GalleryAdapter one = new GalleryAdapter() {
			public int getCount(View gallery) {
				return 1;
			}

			public Drawable getDrawable(int index, View gallery) {
				return new Drawable[] { main.getResources().getDrawable(R.drawable.image_gallery_background) }[index];
			}
		};
		Gallery gallery = new Gallery(main);
		gallery.setAdapter(one);
		// The view is in no window, so it is laid out by hand at 320×200 before the swipe.
		gallery.layout(0, 0, 320, 200);
		swipeLeft(gallery);
		// With one item a swipe leaves the selection at 0.
		assertEquals(0, gallery.getSelectedIndex());

		FullscreenGallery fullscreen = new FullscreenGallery(main);
		fullscreen.setAdapter(one);
		fullscreen.layout(0, 0, 320, 480);
		// Drawing into a bitmap-backed canvas checks that a one-item fullscreen gallery draws
		// without asking for a neighbour.
		fullscreen.draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
		swipeLeft(fullscreen);
		assertEquals(0, fullscreen.getSelectedIndex());
	}
}
