package com.pt.leo.ui;

import com.pt.leo.ui.activity.FragmentHostActivity;

/** Hosts {@code FeedDetailRootFragment}; the intent's extras are its arguments. */
public class FeedDetailActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.FeedDetailRootFragment";
    }
}
