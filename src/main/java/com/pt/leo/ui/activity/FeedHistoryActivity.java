package com.pt.leo.ui.activity;

/** Hosts {@code FeedHistoryListFragment}; the intent's extras are its arguments. */
public class FeedHistoryActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.FeedHistoryListFragment";
    }
}
