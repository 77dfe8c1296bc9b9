/*
 * What-you-need tab: reuses the game_gallery layout of the how-to-play tab but fills the gallery
 * from the game's items adapter and sets no tap listener, so its images respond to no taps. The
 * WebView shows the game's what-you-need HTML.
 */
package com.jaldedex.set4sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.jaldedex.set4sport.data.GameDataSource;
import com.jaldedex.set4sport.ui.Gallery;
import com.jaldedex.set4sport.ui.TabHost;

public class GameWhatYouNeedPage extends LinearLayout implements TabHost.TabPage {
    private GameDataSource.GameInfo _game;
    private WebView _webView;
    private Gallery _gallery;

    public GameWhatYouNeedPage(Context context, GameDataSource.GameInfo game) {
        super(context);
        LayoutInflater inflater =
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The shared layout must define both the gallery and webview ids looked up below.
        inflater.inflate(R.layout.game_gallery, this);

        _game = game;
        _gallery = (Gallery)findViewById(R.id.gallery);
        _webView = (WebView)findViewById(R.id.webview);
        _gallery.setAdapter(game.getItemsAdapter(context));
        _webView.loadUrl(_game.getWhatYouNeedURL()); 
        _webView.setBackgroundColor(0); // transparent
    }

	public void onStart() {
	}

	public void onStop() {
	}
}
