/*
 * Each resume reports _virtualPage to Google Analytics as a page view. Subclasses must set it
 * before onResume, or only an error is logged.
 */
package com.jaldedex.set4sport;

import android.app.Activity;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public abstract class TrackingActivity extends Activity {
	
	protected String _virtualPage;

	@Override
	public void onResume() {
		super.onResume();
		
		if (_virtualPage != null) {
			GoogleAnalyticsTracker.getInstance().trackPageView(_virtualPage);
		} else {
			Log.e("!!!", "activity: " + this + " has no virtual page name set");
		}
		
	}
}
