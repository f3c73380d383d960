package com.pt.leo.ui.activity;

/** Hosts {@code RelatedVideosFeedListFragment}; the intent's extras are its arguments. */
public class RelatedVideosFeedActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.RelatedVideosFeedListFragment";
    }
}
