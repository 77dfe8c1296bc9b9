package com.jaldedex.set4sport;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;

/**
 * Root of a tab that shows a stack of child screens in its own window. Children are started with
 * startChildActivity; a child that finishes, by the back key or by itself, uncovers the one before.
 */
public class TabGroupActivity extends ActivityGroup {
	private ArrayList<String> _ids = new ArrayList<String>();

	/**
	 * Starts a fresh child under id, even where one already runs under it, and shows its window.
	 */
	public void startChildActivity(String id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null) {
			_ids.remove(id);
			_ids.add(id);
			_show(window);
		}
	}

	/**
	 * Drops the top child and resumes the one before it as it was left. The first child finishing
	 * leaves the tab, as the framework does.
	 */
	@Override
	public void finishFromChild(Activity child) {
		if (_ids.size() <= 1) {
			super.finishFromChild(child);
			return;
		}
		LocalActivityManager manager = getLocalActivityManager();
		manager.destroyActivity(_ids.remove(_ids.size() - 1), true);
		String id = _ids.get(_ids.size() - 1);
		Intent intent = manager.getActivity(id).getIntent();
		intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
		_show(manager.startActivity(id, intent));
	}

	/**
	 * Shows a child's window and, as TabHost does for the activities of its tabs, gives it the
	 * focus, so that key events reach the child and this group.
	 */
	private void _show(Window window) {
		View view = window.getDecorView();
		setContentView(view);
		view.setFocusableInTouchMode(true);
		((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		view.requestFocus();
	}

	/**
	 * The back key finishes the child on top, whichever view of it has the focus. With the first
	 * child alone it goes on to the activity that holds the tabs.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() != KeyEvent.KEYCODE_BACK)
			return super.dispatchKeyEvent(event);
		if (_ids.size() <= 1)
			return false;
		if (event.getAction() == KeyEvent.ACTION_UP)
			getLocalActivityManager().getActivity(_ids.get(_ids.size() - 1)).finish();
		return true;
	}
}
