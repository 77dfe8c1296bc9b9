/*
 * Drives the welcome and About screens under Robolectric and checks what they start and show. The
 * welcome test follows the intent fired by the welcome button into a MovieActivity built from that
 * same intent, then reads the video view's shadow. The About test clicks through the tab host and
 * reads three things: each tab's web page, the arrow's left margin, and the pages App reports as
 * tracked.
 */
package com.jaldedex.set4sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.jaldedex.set4sport.ui.TabHost;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class IntroTabTest {
	@Test
	public void welcomePlaysTheIntroMovie() {
		App.top(App.start()).findViewById(R.id.welcome_button).performClick();
		// The application shadow records each activity started; the next one taken here must be
		// the intent the click just fired, so no other start may come between them.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MovieActivity.class.getName(), started.getComponent().getClassName());

		// Building the movie screen from the recorded intent gives it exactly what the welcome
		// button sent.
		MovieActivity movie = Robolectric.buildActivity(MovieActivity.class, started).setup().get();
		ShadowVideoView video = shadowOf((VideoView) movie.findViewById(R.id.video));
		assertEquals("android.resource://com.jaldedex.set4sport/" + R.raw.set4sport_intro, video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void aboutHasThreeTabsThatLoadTheirPagesMoveTheArrowAndAreTracked() {
		MainActivity main = App.start();
		App.top(main).findViewById(R.id.about_button).performClick();
		AboutTabActivity about = (AboutTabActivity) App.top(main);
		TabHost tabs = (TabHost) about.getTabHost();
		assertEquals(3, tabs.getTabWidget().getTabCount());
		assertEquals("file:///android_asset/set4sport_introduction.html", App.page(tabs.getCurrentView().findViewById(R.id.webview)));

		RelativeLayout.LayoutParams arrow = (RelativeLayout.LayoutParams) about.findViewById(R.id.tabhost_arrow).getLayoutParams();
		// The same LayoutParams object is read again after the click, so the first margin must be
		// copied out before the tab changes.
		int first = arrow.leftMargin;
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		// Idling the main looper for a second runs whatever the tab change queued before the
		// arrow's margin is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Tab centres lie at 1/6 and 3/6 of the 320 px width; the arrow is 16 px wide.
		assertEquals(45, first);
		assertEquals(152, arrow.leftMargin);
		assertEquals("file:///android_asset/set4sport_about_set4sport.html", App.page(tabs.getCurrentView().findViewById(R.id.webview)));

		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		assertTrue(tabs.getCurrentView() instanceof AboutFeedbackPage);
		// containsAll ignores order and any other tracked entries, so only these three pages must
		// be present.
		assertTrue(App.tracked().containsAll(Arrays.asList("page /set4sport/about/introduction",
				"page /set4sport/about/about-this-app", "page /set4sport/about/feedback")));
	}
}
