/*
 * Tips tab for one game with two WebViews: one loads the game's tips page from GameInfo, the other
 * a fixed bundled HTML page. Nothing stays open between visits, so onStart and onStop are empty.
 */
package com.jaldedex.set4sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.jaldedex.set4sport.data.GameDataSource;
import com.jaldedex.set4sport.ui.TabHost;

public class GameTipsPage extends RelativeLayout implements TabHost.TabPage {
    /**
     * _judyWebView shows the per-game tips; _facebookWebView shows the asset page, which has the
     * same URL for every game.
     */
    private WebView _judyWebView;
    private WebView _facebookWebView;
    private GameDataSource.GameInfo _game;

    public GameTipsPage(Context context, GameDataSource.GameInfo game) {
        super(context);
        LayoutInflater inflater =
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view makes both WebViews findable by id below.
        inflater.inflate(R.layout.game_tips, this);

        _game = game;
        _judyWebView = (WebView)findViewById(R.id.judy_webview);
        _facebookWebView = (WebView)findViewById(R.id.facebook_webview);
        _judyWebView.loadUrl(_game.getTipsURL());
        _judyWebView.setBackgroundColor(0); // transparent
        _facebookWebView.loadUrl("file:///android_asset/game_tips_facebook.html"); 
        _facebookWebView.setBackgroundColor(0); // transparent
    }

	public void onStart() {
	}

	public void onStop() {
	}
}
