package com.jaldedex.set4sport.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host set-up: lets an activity embedded in an ActivityGroup see its real parent, and hands its
 * finish to the parent's finishFromChild, as the framework does. Robolectric's ShadowActivity
 * keeps a parent of its own, which stays null for embedded activities.
 */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {
	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}

	@Implementation
	protected void finish() {
		super.finish();
		Activity parent = getParent();
		if (parent != null)
			parent.finishFromChild(realActivity);
	}
}
