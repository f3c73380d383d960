package app.client.core.ui.base;

/** An activity hosting a tabbed pager: told which tab shows, so it may swipe back only from the first one. */
public interface TabPageHost {
    void onTabPageSelected(int position);
}
