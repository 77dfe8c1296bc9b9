/*
 * Posted with a delay after login, it starts an asynchronous "me" request whose reply goes to
 * NameRequestListener along with the given hider.
 */
package com.jaldedex.set4sport;

class NameGetterRunnable implements Runnable {
	final AuthorizeListener authorizeListener;
	private final Runnable hider;

	public NameGetterRunnable(AuthorizeListener authorizeListener,
			Runnable hider) {
		this.authorizeListener = authorizeListener;
		this.hider = hider;
	}

	@Override
	public void run() {
    	MainActivity._asyncFacebook.request("me", new NameRequestListener(this, hider));
	}
}
