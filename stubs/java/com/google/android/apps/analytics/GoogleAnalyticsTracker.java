/*
 * Stand-in for the Google Analytics tracker of the old Android SDK. The analytics service is not
 * rebuilt: each call only logs what it was given, under the tag "GoogleAnalyticsTracker", and
 * nothing is sent over the network.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static GoogleAnalyticsTracker _instance;

	public static GoogleAnalyticsTracker getInstance() {
		if (_instance == null)
			_instance = new GoogleAnalyticsTracker();
		return _instance;
	}

	public void startNewSession(String accountId, int dispatchPeriod, Context context) {
		Log.i(TAG, "session " + accountId + ", dispatch every " + dispatchPeriod + " s");
	}

	public void trackPageView(String page) {
		Log.i(TAG, "page " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(TAG, "event " + category + " " + action + " " + label + " " + value);
	}
}
