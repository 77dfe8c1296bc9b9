/*
 * Starts the app, opens each of the five tabs in turn with App.open, and walks the top screen's
 * view tree. For each tab it prints the tab's label, the screen's class and every visible
 * non-empty text.
 */
package com.jaldedex.set4sport;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host and prints what each of the five tabs shows:
 * mvn -q test -Dtest=AppRunner
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {
	@Test
	public void run() {
		MainActivity main = App.start();
		int[] tabs = { R.id.set4sport, R.id.skills, R.id.games, R.id.soundboard, R.id.scores };
		for (int tab : tabs) {
			Activity screen = App.open(main, tab);
			StringBuilder shown = new StringBuilder();
			describe(screen.getWindow().getDecorView(), shown);
			// The tab id names a button in the tab bar, so it is cast to TextView to read its
			// label.
			System.out.println("Tab " + ((TextView) main.findViewById(tab)).getText() + ": "
					+ screen.getClass().getSimpleName() + shown);
		}
	}

	private static void describe(View view, StringBuilder shown) {
		// A view that is not visible ends the walk there, so nothing inside a hidden container is
		// printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Buttons are TextViews, so their labels are printed as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			shown.append("\n  ").append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), shown);
	}
}
