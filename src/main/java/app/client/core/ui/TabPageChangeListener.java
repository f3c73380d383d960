package app.client.core.ui;

import androidx.viewpager.widget.ViewPager;

import app.client.core.ui.base.TabPageHost;

/** Passes the selected tab of a pager on to its hosting activity. */
public class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final TabPageHost host;

    public TabPageChangeListener(TabPageHost host) {
        this.host = host;
    }

    @Override
    public void onPageSelected(int position) {
        host.onTabPageSelected(position);
    }
}
