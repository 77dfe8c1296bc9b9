/*
 * Stand-in for the Facebook Android SDK's Facebook class. Sign-in is not rebuilt and nothing goes
 * over the network: authorize() signs in at once as the stand-in's user, and dialog() logs the
 * post it was given, under the tag "Facebook", and completes.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Facebook {
	public interface DialogListener {
		void onComplete(Bundle values);
		void onFacebookError(FacebookError e);
		void onError(DialogError e);
		void onCancel();
	}

	/** The only user of the stand-in; its tokens start with this prefix. */
	static final String USER_ID = "100000000000001";
	static final String TOKEN_PREFIX = "standin-" + USER_ID + "-";
	private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

	private String _appId;
	private String _accessToken;
	private long _accessExpires;

	public Facebook(String appId) {
		_appId = appId;
	}

	public String getAccessToken() {
		return _accessToken;
	}

	public void setAccessToken(String token) {
		_accessToken = token;
	}

	public long getAccessExpires() {
		return _accessExpires;
	}

	public void setAccessExpires(long time) {
		_accessExpires = time;
	}

	/** A token is set and, when an expiry is set, it lies ahead. */
	public boolean isSessionValid() {
		return _accessToken != null && (_accessExpires == 0 || System.currentTimeMillis() < _accessExpires);
	}

	public void authorize(Activity activity, DialogListener listener) {
		_accessExpires = System.currentTimeMillis() + TOKEN_LIFETIME;
		_accessToken = TOKEN_PREFIX + _appId + "-" + _accessExpires;
		Bundle values = new Bundle();
		values.putString("access_token", _accessToken);
		values.putString("expires_in", Long.toString(TOKEN_LIFETIME / 1000));
		listener.onComplete(values);
	}

	/** Sign-in never goes through another activity here, so no result is waited for. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/** Stand-in tokens last their whole lifetime, so none is ever extended. */
	public boolean extendAccessTokenIfNeeded(Context context, DialogListener listener) {
		return false;
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		Log.i("Facebook", action + " caption: " + parameters.getString("caption")
				+ " description: " + parameters.getString("description"));
		Bundle values = new Bundle();
		values.putString("post_id", USER_ID + "_" + System.currentTimeMillis());
		listener.onComplete(values);
	}
}
