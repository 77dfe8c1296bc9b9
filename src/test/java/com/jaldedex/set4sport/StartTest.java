package com.jaldedex.set4sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsFiveTabsEachRunningItsFirstScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
		int[] buttons = { R.id.set4sport, R.id.skills, R.id.games, R.id.soundboard, R.id.scores };
		Class<?>[] screens = { Set4SportIntroActivity.class, SkillGalleryActivity.class, GameGalleryActivity.class,
				SoundboardActivity.class, ScoreListActivity.class };
		for (int i = 0; i < 5; i++) {
			((RadioGroup) main.findViewById(R.id.tab_group)).check(buttons[i]);
			assertEquals(i, main.getTabHost().getCurrentTab());
			Activity tab = main.getCurrentActivity();
			if (tab instanceof ActivityGroup)
				tab = ((ActivityGroup) tab).getCurrentActivity();
			assertTrue(tab.toString(), screens[i].isInstance(tab));
		}
	}
}
