package com.jaldedex.set4sport.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * Host set-up: replaces Robolectric's ShadowActivityGroup, so that ActivityGroup runs as it is and
 * keeps the embedded parent handling of ShadowEmbeddedActivity.
 */
@Implements(ActivityGroup.class)
public class ShadowEmbeddedActivityGroup extends ShadowEmbeddedActivity {
}
