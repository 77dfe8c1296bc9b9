/*
 * Games landing screen: fills the gallery and list from the shared GameDataSource, restores the
 * saved view mode, and on a tap opens that game's tabbed detail screen inside the parent tab
 * group.
 */
package com.jaldedex.set4sport;

import android.content.Intent;
import android.os.Bundle;

import com.jaldedex.set4sport.data.GameDataSource;

public class GameGalleryActivity extends GalleryActivity {
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		_virtualPage = "/games";
		
		setGalleryAdapter(GameDataSource.getInstance().getGalleryAdapter(this));
		setListAdapter(GameDataSource.getInstance().getListAdapter(this));
		_navigationBar.setTitle("Games");
		// Called after both adapters are set, since it may hide or show the views that use them.
		_setPreferenceKey("games_list_mode");
	}

	protected void _onExit(int position) {
		Intent intent = new Intent(this, GameTabActivity.class);
		// The position is passed as the game index that GameTabActivity looks up; the cast below
		// requires this activity to run inside a TabGroupActivity, as GamesActivity starts it.
		intent.putExtra("index", position);
		((TabGroupActivity)getParent()).startChildActivity("skill_page", intent);
	}
}
