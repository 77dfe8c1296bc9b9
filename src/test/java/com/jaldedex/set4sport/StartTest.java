/*
 * Checks under Robolectric that the main screen has five tabs and that checking each radio button
 * makes that tab current and shows the expected screen. It also checks that visiting every tab and
 * the mailing-list screen, then going back, records one page view for each screen shown, in the
 * order they were shown.
 */
package com.jaldedex.set4sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.RadioGroup;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsFiveTabsEachRunningItsFirstScreen() {
		// setup() takes the activity through create, start and resume, so the tab host and the
		// first tab's content exist before the tabs are counted.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
		// buttons[i] and screens[i] pair up by index, and i must also be the tab's position; for
		// example, checking R.id.games must make tab 2 current and show a GameGalleryActivity.
		int[] buttons = { R.id.set4sport, R.id.skills, R.id.games, R.id.soundboard, R.id.scores };
		Class<?>[] screens = { Set4SportIntroActivity.class, SkillGalleryActivity.class, GameGalleryActivity.class,
				SoundboardActivity.class, ScoreListActivity.class };
		for (int i = 0; i < 5; i++) {
			((RadioGroup) main.findViewById(R.id.tab_group)).check(buttons[i]);
			assertEquals(i, main.getTabHost().getCurrentTab());
			Activity tab = main.getCurrentActivity();
			// A tab's content may be an ActivityGroup holding its own child, so the test looks one
			// level inside it for the screen actually shown.
			if (tab instanceof ActivityGroup)
				tab = ((ActivityGroup) tab).getCurrentActivity();
			// The found activity's toString() is the failure message, so a wrong screen is named
			// in the report.
			assertTrue(tab.toString(), screens[i].isInstance(tab));
		}
	}

	@Test
	public void eachScreenReportsItsPageAsItResumes() {
		MainActivity main = App.start();
		// The loop ends back on set4sport, so its page is expected twice: once at start and once
		// as the last tab opened.
		for (int tab : new int[] { R.id.skills, R.id.games, R.id.soundboard, R.id.scores, R.id.set4sport })
			App.open(main, tab);
		App.top(main).findViewById(R.id.mailing_list_button).performClick();
		TabGroupTest.back(main);
		// Nine entries are expected: the session line, the first page at start, five tab pages,
		// the mailing list, and /set4sport again after back; the scores tab reports /scorebook.
		assertEquals(Arrays.asList("session UA-XXXXXXXX-X, dispatch every 10 s", "page /set4sport", "page /skills",
				"page /games", "page /soundboard", "page /scorebook", "page /set4sport", "page /set4sport/mailing-list",
				"page /set4sport"), App.tracked());
	}
}
