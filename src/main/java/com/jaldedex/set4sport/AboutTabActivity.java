/*
 * Sets up the About section as a tabbed screen: onCreate hands three tab labels to the
 * S4STabActivity base, which asks createTabContent for each tab's view and getTabVirtualPage for
 * its tracking suffix.
 */
package com.jaldedex.set4sport;

import android.os.Bundle;
import android.view.View;

public class AboutTabActivity extends S4STabActivity {
    public static final String INTRODUCTION_PAGE = "Introduction";
    public static final String ABOUT_PAGE = "About this app";
    public static final String FEEDBACK_PAGE = "Feedback";

    public static final String VP_INTRODUCTION_PAGE = "Introduction";
    public static final String VP_ABOUT_PAGE = "About this app";
    public static final String VP_FEEDBACK_PAGE = "Feedback";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
		_virtualPage = "/set4sport/about";
        
        String[] tabs = {
            INTRODUCTION_PAGE,
            ABOUT_PAGE,
            FEEDBACK_PAGE,
        };
        
        this.setTabs(tabs);

        _navigationBar.setTitle("About");
    }
    
    /**
     * Compares with == rather than equals, so only the same String instance given to setTabs
     * matches; an equal string built at runtime falls through and yields null.
     */
    public View createTabContent(String tag) {
        if (tag == INTRODUCTION_PAGE) return new AboutIntroductionPage(this);
        else if (tag == ABOUT_PAGE) return new AboutPage(this);
        else if (tag == FEEDBACK_PAGE) return new AboutFeedbackPage(this);
        else return null;
    }
    
    /**
     * The tag becomes a lowercase, hyphenated path part, for example "About this app" gives
     * "about-this-app"; replaceAll treats " " as a regex matching each single space.
     */
    public String getTabVirtualPage(String tag) {
    	return tag.toLowerCase().replaceAll(" ", "-");
    }
}
