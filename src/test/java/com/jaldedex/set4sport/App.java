package com.jaldedex.set4sport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Looper;
import android.widget.RadioGroup;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as the phone does and reaches its screens, for the tests and the runner.
 */
final class App {
	static MainActivity start() {
		// Robolectric's MediaPlayer.create answers null for media it knows nothing of.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Checks a button of the tab bar and returns the screen on top of that tab. */
	static Activity open(MainActivity main, int button) {
		((RadioGroup) main.findViewById(R.id.tab_group)).check(button);
		return top(main);
	}

	static Activity top(MainActivity main) {
		Activity tab = main.getCurrentActivity();
		return tab instanceof ActivityGroup ? ((ActivityGroup) tab).getCurrentActivity() : tab;
	}

	/** Runs the main looper until the condition holds, while background threads work. */
	static void waitFor(BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean();) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
