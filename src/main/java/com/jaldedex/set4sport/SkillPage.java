/*
 * Tab page that loads one of a skill's extra pages, chosen by key, into a WebView with a
 * transparent background.
 */
package com.jaldedex.set4sport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.jaldedex.set4sport.data.SkillDataSource;
import com.jaldedex.set4sport.ui.TabHost;

public class SkillPage extends LinearLayout implements TabHost.TabPage {
	private WebView _webView;

	public SkillPage(Context c, SkillDataSource.SkillInfo skill, String key) {
		super(c);
		
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.skill_page, this);
		
		_webView = (WebView) findViewById(R.id.webview);
		_webView.loadUrl(skill.getExtraPage(key));
		_webView.setBackgroundColor(0);
	}

	/**
	 * This constructor inflates no layout and loads no page, so _webView stays null.
	 */
	public SkillPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onStart() {
		// Does nothing
	}

	@Override
	public void onStop() {
		// Does nothing		
	}


}
