package com.jaldedex.set4sport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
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

	/** The view of a row of a screen's list, once laid out. */
	static View row(Activity screen, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		return ((ListView) screen.findViewById(R.id.list)).getChildAt(position);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The page a web view loaded, after checking that the app's assets hold it. */
	static String page(View webView) {
		String url = shadowOf((WebView) webView).getLastLoadedUrl();
		try {
			webView.getContext().getAssets().open(url.substring("file:///android_asset/".length())).close();
		} catch (IOException e) {
			throw new AssertionError("no asset for " + url);
		}
		return url;
	}

	/** A finger down and up at x, moved to toX in between: a tap, or a swipe. */
	static void touch(View view, float x, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x + toX) / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** What the analytics stand-in was given, in order. */
	static List<String> tracked() {
		return ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream().map(log -> log.msg).collect(Collectors.toList());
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
