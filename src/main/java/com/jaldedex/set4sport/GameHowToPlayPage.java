/*
 * How-to-play tab for one game: shows the game's image gallery above its how-to-play HTML. Tapping
 * the first gallery item logs an analytics page view and plays the game's movie; tapping any other
 * opens the full-screen gallery at the matching image.
 */
package com.jaldedex.set4sport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jaldedex.set4sport.data.GameDataSource;
import com.jaldedex.set4sport.ui.Gallery;
import com.jaldedex.set4sport.ui.TabHost;

public class GameHowToPlayPage extends LinearLayout implements TabHost.TabPage, Gallery.OnItemTapListener {
    private GameDataSource.GameInfo _game;
    private WebView _webView;
    private Gallery _gallery;

    public GameHowToPlayPage(Context context, GameDataSource.GameInfo game) {
        super(context);
        LayoutInflater inflater =
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.game_gallery, this);

        _game = game;
        _gallery = (Gallery)findViewById(R.id.gallery);
        _webView = (WebView)findViewById(R.id.webview);
        _gallery.setAdapter(game.getImageAdapter(context));
        _gallery.setOnItemTapListener(this);
        _webView.loadUrl(_game.getHowToPlayURL()); 
        _webView.setBackgroundColor(0); // transparent
    }

	public void onItemTap(int position) {
		Intent intent;
		
		// Position 0 is treated as the movie, so other positions are shifted down by one for the
		// full-screen viewer; tapping item 3 opens it at initialIndex 2.
		if (position == 0) {
			GoogleAnalyticsTracker.getInstance().trackPageView("/games/" + _game.getTrackingName() + "/intro/movieplay");
			intent = new Intent(getContext(), MovieActivity.class);
			intent.putExtra("resource", _game.getMovieURL());
		} else {
			intent = new Intent(getContext(), FullscreenGalleryActivity.class);
			// Reuses the hosting activity's own "index" extra, so the context must be the Activity
			// launched with it, as GameTabActivity is.
			intent.putExtra("index", ((Activity)getContext()).getIntent().getExtras().getInt("index"));
			intent.putExtra("initialIndex", position-1);
		}
		getContext().startActivity(intent);
	}

	public void onStart() {
	}

	public void onStop() {
	}
}
