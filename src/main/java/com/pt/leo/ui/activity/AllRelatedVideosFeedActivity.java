package com.pt.leo.ui.activity;

/** Hosts {@code AllRelatedVideosTabFragment} (a tab of {@code AllRelatedVideosFragment} for each series tag); the intent's extras are its arguments. */
public class AllRelatedVideosFeedActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.AllRelatedVideosTabFragment";
    }
}
