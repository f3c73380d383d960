package com.pt.leo.ui.activity;

/** Hosts {@code HotListFeedListFragment}; the intent's extras are its arguments. */
public class HotListActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.HotListFeedListFragment";
    }
}
