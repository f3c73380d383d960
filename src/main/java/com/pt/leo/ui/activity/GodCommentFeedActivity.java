package com.pt.leo.ui.activity;

/** Hosts {@code GodCommentFeedFragment}; the intent's extras are its arguments. */
public class GodCommentFeedActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.GodCommentFeedFragment";
    }
}
