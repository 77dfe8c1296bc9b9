/*
 * Shows a skill's extra page for one tab in a WebView, as a page a TabHost can hold; the content
 * is loaded once at construction, so start and stop have nothing to do.
 */
package com.jaldedex.set4sport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.jaldedex.set4sport.data.SkillDataSource;
import com.jaldedex.set4sport.ui.TabHost;

public class SkillTipPage extends LinearLayout implements TabHost.TabPage {
	
	private WebView _webView; 

	public SkillTipPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates skill_tips into this layout itself, so the WebView lookup must come after the
	 * inflate call.
	 */
	public SkillTipPage(Context context, SkillDataSource.SkillInfo skill, String tab) {
		super(context);
		
	    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.skill_tips, this);
	    _webView = (WebView) findViewById(R.id.webview);	    
	    _webView.loadUrl(skill.getExtraPage(tab));
	    _webView.setBackgroundColor(0);
	}

	@Override
	public void onStart() {}

	@Override
	public void onStop() {}

}
