package com.jaldedex.set4sport.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host set-up: replaces Robolectric's ShadowTabHost and its TabSpec, which never start the
 * content of a tab, so that the real TabHost runs.
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}
}
