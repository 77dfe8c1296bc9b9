package com.jaldedex.set4sport;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class NameRequestListener implements AsyncFacebookRunner.RequestListener {
	final NameGetterRunnable nameGetter;
	private final Runnable hider;

	public NameRequestListener(NameGetterRunnable nameGetter, Runnable hider) {
		this.nameGetter = nameGetter;
		this.hider = hider;
	}

	/**
	 * Runs off the UI thread. It takes the text between "name":" and the closing quote of the "me"
	 * reply, where it has a name, then hands the hider to the UI handler. A failed request hands
	 * the hider on as well.
	 */
	public void onComplete(String response, Object state) {
		int name = response.indexOf("\"name\":\"");
		if (name >= 0)
	    	MainActivity._facebookLoginName = response.substring(name + 8, response.indexOf("\"", name + 8));
		MainActivity._uiHandler.post(hider);
    }

	@Override
	public void onFacebookError(FacebookError e, Object state) {
		MainActivity._uiHandler.post(hider);
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e,
			Object state) {
		MainActivity._uiHandler.post(hider);
	}

	@Override
	public void onIOException(IOException e, Object state) {
		MainActivity._uiHandler.post(hider);
	}

	@Override
	public void onMalformedURLException(MalformedURLException e,
			Object state) {
		MainActivity._uiHandler.post(hider);
	}
}
