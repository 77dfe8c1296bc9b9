/*
 * Tab page that shows a skill's header image above its description, loaded into a WebView; its
 * start and stop hooks do nothing.
 */
package com.jaldedex.set4sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaldedex.set4sport.data.SkillDataSource;
import com.jaldedex.set4sport.ui.TabHost;

import java.net.MalformedURLException;

public class SkillDescriptionPage extends RelativeLayout implements TabHost.TabPage {
	private WebView _webView;
	private ImageView _imageView;
	
	public SkillDescriptionPage(Context c, SkillDataSource.SkillInfo skill) {
		super(c);
		
		LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.skill_description_page, this);
		
		_webView = (WebView) findViewById(R.id.webview);
		_imageView = (ImageView) findViewById(R.id.header);
		
		_imageView.setImageResource(skill.getDescriptionImage());
		
		// If getDescriptionURL throws MalformedURLException, only the stack trace is printed; the
		// header image is already set, and the background color is skipped.
		try {
			_webView.loadUrl(skill.getDescriptionURL());			
			// Color 0 is fully transparent, so the layout behind shows through the web content.
			_webView.setBackgroundColor(0);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
		
	}
}
