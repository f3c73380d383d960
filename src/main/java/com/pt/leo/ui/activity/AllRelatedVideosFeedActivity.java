package com.pt.leo.ui.activity;

/** Hosts {@code AllRelatedVideosFragment}; the intent's extras are its arguments. */
public class AllRelatedVideosFeedActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.search.user.AllRelatedVideosFragment";
    }
}
