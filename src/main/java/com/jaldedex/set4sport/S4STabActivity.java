/*
 * Base for screens built from a row of text tabs on a custom tab host under a navigation bar. A
 * subclass calls setTabs after onCreate has found the host; each tag becomes a styled label, and
 * this activity is the content factory for every tab, so subclasses supply tab views through
 * createTabContent. Tab switches are forwarded to the host and tracked as the virtual pages that
 * getTabVirtualPage maps them to, and the host is stopped in onStop.
 */
package com.jaldedex.set4sport;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.jaldedex.set4sport.ui.NavigationBar;

public abstract class S4STabActivity extends TrackingTabActivity implements
        TabContentFactory
{
    private com.jaldedex.set4sport.ui.TabHost _tabHost;
    protected NavigationBar _navigationBar;

    /**
     * Maps a tab tag to the virtual page path that is tracked; called for the first tab and on
     * each later switch.
     */
    protected abstract String getTabVirtualPage(String tag);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabpage);

        // The result is cast to the custom host class, so the tabpage layout must use that class
        // as its tab host.
        _tabHost = (com.jaldedex.set4sport.ui.TabHost) getTabHost();
        _navigationBar = (NavigationBar) findViewById(R.id.navigation);

    }

    /**
     * Every tab is added before the host's init. The array must not be empty, because tags[0] is
     * tracked as the first page.
     */
    public void setTabs(String[] tags)
    {
        for (String s : tags)
        {
            _addTab(s);
        }

        _tabHost.init();

        trackSubpage(getTabVirtualPage(tags[0]));

        // The listener is attached only after init, so it tracks later switches; the first tab was
        // tracked directly above.
        _tabHost.setOnTabChangedListener(new OnTabChangeListener() {
            public void onTabChanged(String tabId)
            {
                _tabHost.onTabChanged(tabId, true);
                S4STabActivity.this.trackSubpage(getTabVirtualPage(tabId));
            }
        });
    }

    private void _addTab(String tag)
    {
        TabSpec tabSpec = _tabHost.newTabSpec(tag);

        TextView w = new TextView(this);
        w.setText(tag);
        w.setTextSize(12);
        w.setTypeface(Typeface.DEFAULT_BOLD);
        w.setGravity(Gravity.CENTER);
        w.setBackgroundResource(R.drawable.top_tab_button);
        w.setTextColor(getResources().getColorStateList(
                R.color.top_tab_button_text_color));
        w.setMinHeight(40);

        tabSpec.setIndicator(w);
        // Tab content comes from createTabContent of the concrete subclass.
        tabSpec.setContent(this);

        _tabHost.addTab(tabSpec);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        _tabHost.stop();
    }
}
