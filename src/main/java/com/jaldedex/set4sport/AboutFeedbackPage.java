/*
 * Builds a tab page holding the feedback form: it inflates the form layout into itself and hands
 * itself to a FormSender that posts to the "feedback" page. onStart and onStop do nothing.
 */
package com.jaldedex.set4sport;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jaldedex.set4sport.ui.TabHost;

/**
 * Tab page with the feedback form, sent to the server's "feedback" page.
 */
public class AboutFeedbackPage extends LinearLayout implements TabHost.TabPage {
    public AboutFeedbackPage(Context context) {
        super(context);
        LayoutInflater inflater =
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The form's views are attached as children of this page, so FormSender can find the
        // submit button and the fields by id under it.
        inflater.inflate(R.layout.about_feedback_page, this);
        // Only the submit button's click listener keeps a reference to the sender, so no field is
        // needed.
        new FormSender(this, "feedback");
    }

	public void onStart() {
	}

	public void onStop() {
	}
}
