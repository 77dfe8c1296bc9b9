package com.jaldedex.set4sport;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class NameRequestListener implements AsyncFacebookRunner.RequestListener {
	final NameGetterRunnable nameGetter;
	private final Runnable hider;

	public NameRequestListener(NameGetterRunnable o, Runnable hider) {
		nameGetter = o;
		this.hider = hider;
	}

	/**
	 * Runs off the UI thread. It takes the text between "name":" and the next "," of the "me"
	 * reply, then hands the hider to the UI handler.
	 */
	public void onComplete(String response, Object state) {
    	MainActivity._facebookLoginName = response.substring(response.indexOf("\"name\":\"") + 8, 
    			response.indexOf("\",\"", response.indexOf("\"name\":\"")));
		MainActivity._uiHandler.post(hider);
    }

	@Override
	public void onFacebookError(FacebookError e, Object state) {
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e,
			Object state) {
	}

	@Override
	public void onIOException(IOException e, Object state) {
	}

	@Override
	public void onMalformedURLException(MalformedURLException e,
			Object state) {
	}
}
