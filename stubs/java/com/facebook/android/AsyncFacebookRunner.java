/*
 * Stand-in for the Facebook Android SDK's AsyncFacebookRunner. No network: the Graph API is
 * answered here for the stand-in's user, on a background thread as the real runner answers.
 */
package com.facebook.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class AsyncFacebookRunner {
	public interface RequestListener {
		void onComplete(String response, Object state);
		void onIOException(IOException e, Object state);
		void onFileNotFoundException(FileNotFoundException e, Object state);
		void onMalformedURLException(MalformedURLException e, Object state);
		void onFacebookError(FacebookError e, Object state);
	}

	private Facebook _facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		_facebook = facebook;
	}

	public void request(final String graphPath, final RequestListener listener) {
		new Thread() {
			public void run() {
				listener.onComplete(_answer(graphPath), null);
			}
		}.start();
	}

	public void logout(Context context, final RequestListener listener) {
		new Thread() {
			public void run() {
				_facebook.setAccessToken(null);
				_facebook.setAccessExpires(0);
				listener.onComplete("true", null);
			}
		}.start();
	}

	/** Only a valid token that the stand-in issued reads its user; anything else is refused. */
	private String _answer(String graphPath) {
		String token = _facebook.getAccessToken();
		if (!_facebook.isSessionValid() || !token.startsWith(Facebook.TOKEN_PREFIX)) {
			return "{\"error\":{\"type\":\"OAuthException\",\"message\":\"Invalid OAuth access token.\"}}";
		}
		if (!graphPath.equals("me")) {
			return "{\"error\":{\"type\":\"GraphMethodException\",\"message\":\"Unsupported get request.\"}}";
		}
		return "{\"id\":\"" + Facebook.USER_ID + "\",\"name\":\"Pat Example\",\"first_name\":\"Pat\",\"last_name\":\"Example\"}";
	}
}
