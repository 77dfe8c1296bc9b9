package com.jaldedex.set4sport.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * Host set-up: replaces Robolectric's ShadowTabActivity, whose getTabHost makes a new TabHost
 * instead of returning the layout's.
 */
@Implements(TabActivity.class)
public class ShadowEmbeddedTabActivity extends ShadowEmbeddedActivityGroup {
}
