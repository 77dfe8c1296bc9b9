/*
 * Full-screen image viewer for one game: the launching intent must carry "index", which picks the
 * game from GameDataSource, and "initialIndex", the image shown first.
 */
package com.jaldedex.set4sport;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.jaldedex.set4sport.data.GameDataSource;
import com.jaldedex.set4sport.ui.FullscreenGallery;

public class FullscreenGalleryActivity extends Activity {
	private FullscreenGallery _gallery;
	private GameDataSource.GameInfo _game;
	
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        // requestWindowFeature has to come before setContentView, which is why the title is
        // removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fullscreen_gallery);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

        _gallery = (FullscreenGallery)findViewById(R.id.gallery);
        // getExtras() is null when the intent has no extras, and a missing "index" reads as 0, the
        // first game.
        _game = GameDataSource.getInstance().getGame(getIntent().getExtras().getInt("index"));
        _gallery.setAdapter(_game.getFullscreenImageAdapter(this));
        _gallery.setIndex(getIntent().getExtras().getInt("initialIndex"));
	}
}
