/*
 * Runs on the UI thread after the name request ends: it closes the login progress dialog and
 * reopens the Facebook menu if a post is waiting in MainActivity._params.
 */
package com.jaldedex.set4sport;

import android.app.ProgressDialog;

class DismissDialogRunnable implements Runnable {
	final AuthorizeListener authorizeListener;
	private final ProgressDialog dialog;

	public DismissDialogRunnable(AuthorizeListener authorizeListener,
			ProgressDialog dialog) {
		this.authorizeListener = authorizeListener;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
		if (MainActivity._params != null) MainActivity._showFacebookDialog();
	}
}
