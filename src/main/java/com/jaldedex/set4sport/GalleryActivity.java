/*
 * Base screen that shows a collection either as an image gallery or as a list, behind a tutorial
 * overlay shown until it is first dismissed. Subclasses call onCreate, supply both adapters, then
 * call _setPreferenceKey, which reads the saved mode and tutorial flag from default shared
 * preferences; the toggle button writes the mode back. Taps in the gallery and clicks in the list
 * both end in _onExit with the position.
 */
package com.jaldedex.set4sport;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.jaldedex.set4sport.ui.Gallery;
import com.jaldedex.set4sport.ui.GalleryAdapter;
import com.jaldedex.set4sport.ui.NavigationBar;

public abstract class GalleryActivity extends TrackingActivity
                                      implements Gallery.OnItemTapListener,
                                                 AdapterView.OnItemClickListener {
	protected NavigationBar _navigationBar;
	protected Gallery _gallery;
	protected ListView _list;
	private View _tutorial;
	private ToggleButton _toggleButton;
	/**
	 * True while list mode is chosen; kept in step with the preference stored under _listKey.
	 */
	private boolean _toggled;
	/**
	 * Both keys stay null until _setPreferenceKey runs, so the toggle listener relies on that call
	 * having happened first.
	 */
	private String _listKey;
	private String _tutorialKey;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.gallery);
		
		_gallery = (Gallery)findViewById(R.id.gallery);
		_gallery.setOnItemTapListener(this);
		_list = (ListView)findViewById(R.id.list);
		_list.setOnItemClickListener(this);
		_tutorial = findViewById(R.id.tutorial);
		_navigationBar = (NavigationBar)findViewById(R.id.navigation);

		// The toggle is built in code and placed as the navigation bar's right button; checked
		// means the list is showing.
		_toggleButton = new ToggleButton(this);
		_toggleButton.setBackgroundResource(R.drawable.gallery_toggle_button);
		_toggleButton.setText("List view");
		_toggleButton.setTextOff("List view");
		_toggleButton.setTextOn("Image view");
		_toggleButton.setShadowLayer(0.1f, 0.0f, -1.5f, 0xb8000000);
		_toggleButton.setTextSize(14);
		_toggleButton.setTextColor(0xffffffff);
		
		// Each change swaps which of list and gallery is visible and saves the new mode at once.
		_toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						_toggled = isChecked;
						_list.setVisibility(View.VISIBLE);
					    _gallery.setVisibility(View.GONE);
					} else {
						_toggled = isChecked;
						_list.setVisibility(View.GONE);
					    _gallery.setVisibility(View.VISIBLE);
					}
	                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	                SharedPreferences.Editor editor = settings.edit();
	                editor.putBoolean(_listKey, _toggled);
	                // commit writes synchronously, so the saved mode is in place before the
	                // handler returns.
	                editor.commit();
				}
		});
		_navigationBar.setRightButton(_toggleButton);
	}
	
	protected void setGalleryAdapter(GalleryAdapter adapter) {
		_gallery.setAdapter(adapter);
	}
	
	protected void setListAdapter(ListAdapter adapter) {
		_list.setAdapter(adapter);
	}
	
	/**
	 * Receives the position from either view; each subclass decides which screen that position
	 * opens.
	 */
	abstract protected void _onExit(int position);
	
	public void onItemTap(int index) {
		_onExit(index);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		_onExit(position);
	}
	
	/**
	 * Derives both keys from one prefix, for example "games_list_mode" gives
	 * "games_list_mode_list" and "games_list_mode_tutorial". It touches views, so it must run
	 * after onCreate.
	 */
	protected void _setPreferenceKey(String prefKey) {
		_listKey = prefKey + "_list";
		_tutorialKey = prefKey + "_tutorial";
		
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		_toggled = settings.getBoolean(_listKey, false);

		// A missing tutorial key reads as true, so the tutorial shows on first use, with both
		// gallery and list hidden behind it.
		if (settings.getBoolean(_tutorialKey, true)) {
			_tutorial.setVisibility(View.VISIBLE);
			_list.setVisibility(View.GONE);
			_gallery.setVisibility(View.GONE);
			_tutorial.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Dismissal always reveals the gallery and leaves the toggle unchecked; a
					// saved list mode only takes effect on a later visit, when this branch is
					// skipped.
					_gallery.setVisibility(View.VISIBLE);
					_tutorial.setVisibility(View.GONE);
					
			        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			        SharedPreferences.Editor editor = settings.edit();
	                editor.putBoolean(_tutorialKey, false);
	                editor.commit();
				}});
		} else if (_toggled) {
			_list.setVisibility(View.VISIBLE);
			_gallery.setVisibility(View.GONE);
			// setChecked(true) also fires the listener above, which writes the same true value
			// back under _listKey.
			_toggleButton.setChecked(true);
		}
	}
}
