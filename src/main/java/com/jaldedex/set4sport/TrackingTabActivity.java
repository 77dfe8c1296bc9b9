/*
 * Lets a tab activity report a page view for one of its subpages as _virtualPage, a slash, then
 * the subpage; skills and tips give skills/tips.
 */
package com.jaldedex.set4sport;

import android.app.TabActivity;
import android.util.Log;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

public class TrackingTabActivity extends TabActivity {
	
	protected String _virtualPage;

	protected void trackSubpage(String subpage) {
		if (_virtualPage != null) {
			GoogleAnalyticsTracker.getInstance().trackPageView(_virtualPage + "/" + subpage);
		} else {
			Log.e("!!!", "activity: " + this + " has no virtual page name set");
		}
		
	}
}
