/*
 * Tab page that inflates its layout into itself and shows a bundled HTML introduction in a
 * WebView; it holds nothing that needs opening or closing, so the tab host's start and stop calls
 * do nothing.
 */
package com.jaldedex.set4sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.jaldedex.set4sport.ui.TabHost;

public class AboutIntroductionPage extends LinearLayout implements TabHost.TabPage {
    private WebView _webView;

    public AboutIntroductionPage(Context context) {
        super(context);
        LayoutInflater inflater =
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children to this LinearLayout,
        // which is what lets findViewById below find the WebView.
        inflater.inflate(R.layout.about_introduction_page, this);
        _webView = (WebView)findViewById(R.id.webview);
        _webView.loadUrl("file:///android_asset/set4sport_introduction.html"); 
        _webView.setBackgroundColor(0); // transparent
    }

	public void onStart() {
	}

	public void onStop() {
	}
}
