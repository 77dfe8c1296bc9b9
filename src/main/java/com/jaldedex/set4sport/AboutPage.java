/*
 * Tab page that inflates its layout into itself and shows the bundled "about" HTML in a WebView;
 * it keeps no per-visit resources, so onStart and onStop are empty.
 */
package com.jaldedex.set4sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.jaldedex.set4sport.ui.TabHost;

public class AboutPage extends LinearLayout implements TabHost.TabPage {
    private WebView _webView;

    public AboutPage(Context context) {
        super(context);
        LayoutInflater inflater =
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root adds the inflated children to this view, so the lookup of the
        // WebView on the next line can succeed.
        inflater.inflate(R.layout.about_page, this);
        _webView = (WebView)findViewById(R.id.webview);
        _webView.loadUrl("file:///android_asset/set4sport_about_set4sport.html"); 
        _webView.setBackgroundColor(0); // transparent
    }

	public void onStart() {
	}

	public void onStop() {
	}
}
