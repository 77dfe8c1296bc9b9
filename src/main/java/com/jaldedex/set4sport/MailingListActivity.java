/*
 * Shows the mailing list form. It sets the layout, stores its tracking path in _virtualPage,
 * titles the navigation bar and attaches a FormSender that posts to "mailing_list".
 */
package com.jaldedex.set4sport;

import android.os.Bundle;

import com.jaldedex.set4sport.ui.NavigationBar;

/**
 * The mailing list form, sent to the server's "mailing_list" page.
 */
public class MailingListActivity extends TrackingActivity {
	private NavigationBar _navigationBar;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mailing_list);

        _virtualPage = "/set4sport/mailing-list";

        _navigationBar = (NavigationBar) findViewById(R.id.navigation);
        _navigationBar.setTitle("Mailing list");

        // The decor view serves as the form root. The layout has no message input, so _addField
        // skips that field.
        new FormSender(getWindow().getDecorView(), "mailing_list");
    }
}
