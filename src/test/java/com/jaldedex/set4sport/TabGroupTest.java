/*
 * Tests navigation inside a tab and the soundboard screen. A child opened from the intro is left
 * with the back key, and a second back on the first child finishes the whole tab activity. The
 * soundboard grid must hold twelve buttons that play sounds. The back helper is shared with
 * StartTest.
 */
package com.jaldedex.set4sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TabGroupTest {
	static void back(MainActivity main) {
		// Idling the main looper first lets posted work, such as a pending child start, finish
		// before the key arrives.
		shadowOf(Looper.getMainLooper()).idle();
		// A full press is sent, down then up, to the main activity rather than to the child.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void childShowsAndBackKeyReturnsToTheOneBefore() {
		MainActivity main = App.start();
		Set4SportIntroActivity intro = (Set4SportIntroActivity) App.top(main);
		intro.findViewById(R.id.about_button).performClick();
		assertTrue(App.top(main) instanceof AboutTabActivity);
		back(main);
		assertEquals(intro, App.top(main));
		// After one back the intro is on top again and the tabs stay open; with nothing below the
		// first child, a second back finishes the main activity itself.
		assertFalse(main.isFinishing());
		back(main);
		assertTrue("the first child leaves with the tabs", main.isFinishing());
	}

	@Test
	public void soundboardShowsTwelveLabelledButtonsThatPlay() {
		MainActivity main = App.start();
		SoundboardActivity sounds = (SoundboardActivity) App.open(main, R.id.soundboard);
		GridLayout grid = (GridLayout) sounds.findViewById(R.id.grid);
		assertEquals(12, grid.getChildCount());
		assertEquals("Whistle", ((Button) grid.getChildAt(11)).getText().toString());
		grid.getChildAt(3).performClick();
		// _soundPool is private, so it is read by reflection; Robolectric's shadow records which
		// resources were played, so clicking the fourth button must have played the buzzer.
		assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(sounds, "_soundPool")).wasResourcePlayed(R.raw.sound_buzzer));
	}
}
