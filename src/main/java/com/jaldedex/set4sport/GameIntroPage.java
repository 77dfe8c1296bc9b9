/*
 * Game intro tab whose spoken-name MediaPlayer exists only between onStart and onStop: onStart
 * creates it, the button plays it and logs a page view, and onStop stops and releases it. The
 * header image, "says" image, button text and HTML all come from the GameInfo given at
 * construction.
 */
package com.jaldedex.set4sport;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jaldedex.set4sport.data.GameDataSource;
import com.jaldedex.set4sport.ui.TabHost;

/**
 * Layout for the main "introduction" page in the Games section. Contains the large banner at the
 * top, the button to play the audio clip saying the sport name, and the WebView containing the
 * text for this page.
 */
public class GameIntroPage extends RelativeLayout implements TabHost.TabPage {
    private ImageView _header;
    private ImageView _says;
    private Button _button;
    private WebView _webView;
    private GameDataSource.GameInfo _game;
    /**
     * Null before the first onStart, so the tab host must call onStart before the button can be
     * pressed.
     */
    private MediaPlayer _sound;

    public GameIntroPage(Context context, GameDataSource.GameInfo game) {
        super(context);
        
        LayoutInflater inflater =
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.game_intro, this);

        _header = (ImageView)findViewById(R.id.header);
        _says = (ImageView)findViewById(R.id.says);
        _button = (Button)findViewById(R.id.says_button);
        _webView = (WebView)findViewById(R.id.webview);
        // The listener reads _game and _sound only when clicked, so assigning _game a few lines
        // later is still in time.
        _button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				_sound.start();
				GoogleAnalyticsTracker.getInstance().trackPageView("/games/" + _game.getTrackingName() + "/intro/soundplay");
			}
        });
        _button.setShadowLayer(0.1f, 0.0f, -1.5f, 0xb8000000);
        
        _game = game;
        
        _header.setImageResource(_game.getIntroImage());
        _says.setImageResource(_game.getSaysImage());
        _button.setText(_game.getSaysText());
        _webView.loadUrl(_game.getIntroURL()); 
        _webView.setBackgroundColor(0); // transparent
    }

	/**
	 * If stop throws IllegalStateException the field is cleared and release is skipped; on success
	 * the released player stays referenced until the next onStart replaces it.
	 */
	public void onStop() {
		try {
			_sound.stop();
			_sound.release();
		} catch (java.lang.IllegalStateException e) {
			e.printStackTrace();
			_sound = null;
		}
	}

	public void onStart() {
		// MediaPlayer.create returns a player that is already prepared, so the button can call
		// start() without a prepare step.
		_sound = MediaPlayer.create(getContext(), _game.getSaysSound());
		_sound.setVolume(1.0f, 1.0f);
		
	}
}
