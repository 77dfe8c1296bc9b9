package com.jaldedex.set4sport;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.widget.GridLayout;

import com.jaldedex.set4sport.data.SoundboardDataSource;
import com.jaldedex.set4sport.ui.NavigationBar;
import com.jaldedex.set4sport.ui.SoundboardButton;

/**
 * The Sounds tab: one button per sound of SoundboardDataSource, all playing through one SoundPool.
 */
public class SoundboardActivity extends TrackingActivity {
	private NavigationBar _navigationBar;
	private SoundPool _soundPool;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soundboard);

		_virtualPage = "/soundboard";

		_navigationBar = (NavigationBar) findViewById(R.id.navigation);
		_navigationBar.setTitle("Sounds");

		_soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		GridLayout grid = (GridLayout) findViewById(R.id.grid);
		SoundboardDataSource sounds = SoundboardDataSource.getInstance();
		for (int i = 0; i < sounds.getCount(); i++) {
			SoundboardButton button = new SoundboardButton(this, _soundPool, i);
			// The button's art has no word, so the title is written on it.
			button.setText(sounds.getTitle(i));
			button.setTextColor(0xffffffff);
			grid.addView(button);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		_soundPool.release();
	}
}
