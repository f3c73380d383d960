package com.pt.leo.ui.activity;

import android.os.Bundle;

/** Hosts {@code HotListFeedListFragment}; the intent's extras are its arguments, the list's path is the hot list's. */
public class HotListActivity extends FragmentHostActivity {
    /** the hot list's page path (the sources name none; the API stand-in serves this one) */
    public static final String HOT_LIST_URL = "/content/hotList";

    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.HotListFeedListFragment";
    }

    @Override
    protected Bundle fragmentArgs() {
        Bundle args = super.fragmentArgs();
        args.putString("param_url", args.getString("param_url", HOT_LIST_URL));
        return args;
    }
}
