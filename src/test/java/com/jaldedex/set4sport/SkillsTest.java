/*
 * Tests the skills tab: its one-time tutorial, the list or image mode kept across visits, and the
 * tabbed screen opened for a skill. Opening the tab again after a new App.start checks what is
 * remembered. Touching the gallery opens the balance skill, whose tab host loads one asset page
 * per tab.
 */
package com.jaldedex.set4sport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.jaldedex.set4sport.ui.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkillsTest {
	private static int visibility(GalleryActivity screen, int id) {
		// Returns the visibility of the view with this id on the gallery screen.
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void tutorialShowsOnceAndATapUncoversTheGallery() {
		GalleryActivity skills = (GalleryActivity) App.open(App.start(), R.id.skills);
		assertEquals(View.VISIBLE, visibility(skills, R.id.tutorial));
		assertEquals(View.GONE, visibility(skills, R.id.gallery));
		// Clicking the tutorial hides it and shows the gallery.
		skills.findViewById(R.id.tutorial).performClick();
		assertEquals(View.GONE, visibility(skills, R.id.tutorial));
		assertEquals(View.VISIBLE, visibility(skills, R.id.gallery));

		skills = (GalleryActivity) App.open(App.start(), R.id.skills);
		// On the next visit the tutorial stays hidden and the gallery shows at once.
		assertEquals(View.GONE, visibility(skills, R.id.tutorial));
		assertEquals(View.VISIBLE, visibility(skills, R.id.gallery));
	}

	@Test
	public void listModeIsRememberedAcrossVisits() {
		GalleryActivity skills = (GalleryActivity) App.open(App.start(), R.id.skills);
		skills.findViewById(R.id.tutorial).performClick();
		((ViewGroup) skills.findViewById(R.id.button_container)).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, visibility(skills, R.id.list));

		skills = (GalleryActivity) App.open(App.start(), R.id.skills);
		ToggleButton toggle = (ToggleButton) ((ViewGroup) skills.findViewById(R.id.button_container)).getChildAt(0);
		assertTrue(toggle.isChecked());
		// Checked means list mode, and the button then offers Image view.
		assertEquals("Image view", toggle.getText().toString());
		assertEquals(View.VISIBLE, visibility(skills, R.id.list));
		assertEquals(View.GONE, visibility(skills, R.id.gallery));
		// Position 1 of the list holds the second skill.
		assertEquals("Co-ordination", ((ListView) skills.findViewById(R.id.list)).getItemAtPosition(1).toString());
	}

	@Test
	public void tappingASkillOpensItsTabsEachLoadingItsPage() {
		MainActivity main = App.start();
		GalleryActivity skills = (GalleryActivity) App.open(main, R.id.skills);
		skills.findViewById(R.id.tutorial).performClick();
		// The touch at 100, 100 falls on the first skill, which is balance.
		App.touch(skills.findViewById(R.id.gallery), 100, 100);

		SkillTabActivity balance = (SkillTabActivity) App.top(main);
		TabHost tabs = (TabHost) balance.getTabHost();
		String[] pages = { "description", "exercises", "posture", "tips" };
		String[] shown = new String[4];
		for (int i = 0; i < 4; i++) {
			// setCurrentTab makes that tab's view current, so each page is read from the tab just
			// chosen.
			tabs.setCurrentTab(i);
			shown[i] = App.page(tabs.getCurrentView().findViewById(R.id.webview));
			// pages is rewritten in place into the full asset URLs expected, in tab order.
			pages[i] = "file:///android_asset/skills_balance_" + pages[i] + ".html";
		}
		assertArrayEquals(pages, shown);
		// The loop ends on tab 3, tips, whose view is a SkillTipPage.
		assertTrue(tabs.getCurrentView() instanceof SkillTipPage);
		assertEquals(4, tabs.getTabWidget().getTabCount());
	}
}
