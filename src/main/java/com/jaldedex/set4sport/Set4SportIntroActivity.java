/*
 * Intro screen with three buttons. One plays a bundled video in MovieActivity; the other two open
 * the about and mailing-list screens as children of the parent tab group. The tracking page name
 * is set in onCreate, before any button can be used.
 */
package com.jaldedex.set4sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Set4SportIntroActivity extends TrackingActivity {
	private Button _welcomeButton;
	private Button _aboutButton;
	private Button _mailingButton;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set4sport);
        
        _virtualPage = "/set4sport";
        
        _welcomeButton = (Button) findViewById(R.id.welcome_button);
        _aboutButton = (Button) findViewById(R.id.about_button);
        _mailingButton = (Button) findViewById(R.id.mailing_list_button);
        
        _welcomeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Set4SportIntroActivity.this.getBaseContext(), MovieActivity.class);
				
				// The raw resource id forms an android.resource URI for this package, which
				// MovieActivity receives in the "resource" extra.
				i.putExtra("resource", "android.resource://com.jaldedex.set4sport/" + R.raw.set4sport_intro);
				startActivity(i);				
			}
        	
        });
        
        _aboutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TabGroupActivity) getParent()).startChildActivity("about", new Intent(getBaseContext(), AboutTabActivity.class));
			}
        });
        
        // Uses the same child id "about" as the about button.
        _mailingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TabGroupActivity) getParent()).startChildActivity("about", new Intent(getBaseContext(), MailingListActivity.class));
			}
        });
    }
}
