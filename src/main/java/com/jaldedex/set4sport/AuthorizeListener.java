/*
 * Handles the result of the Facebook login started from MainActivity. On success it saves the
 * token and expiry to default preferences and shows a progress dialog. After one second it chains
 * NameGetterRunnable, NameRequestListener and DismissDialogRunnable to fetch the user's name and
 * then resume the posting flow.
 */
package com.jaldedex.set4sport;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

class AuthorizeListener implements Facebook.DialogListener {
	/**
	 * Failures and cancel do nothing. The progress dialog is only shown on success, so there is
	 * nothing to dismiss here.
	 */
	public void onFacebookError(FacebookError error) {
	}

	@Override
	public void onComplete(Bundle values) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity._instance.getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("access_token", MainActivity._facebook.getAccessToken());
        editor.putLong("access_expires", MainActivity._facebook.getAccessExpires());
        editor.commit();

		final ProgressDialog dialog = ProgressDialog.show(MainActivity._instance, null,
		        "Logging in...");
		
		final Runnable hider = new DismissDialogRunnable(this, dialog);

		final Runnable nameGetter = new NameGetterRunnable(this, hider);

		// Fetch the user's name after a short delay
		MainActivity._uiHandler.postDelayed(nameGetter, 1000);
	}

	public void onError(DialogError e) {
	}

	public void onCancel() {
	}
}
