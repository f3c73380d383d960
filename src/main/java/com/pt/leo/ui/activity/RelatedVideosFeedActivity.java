package com.pt.leo.ui.activity;

import android.os.Bundle;

import app.client.core.api.SeriesApi;

/** Hosts {@code RelatedVideosFeedListFragment}; the intent's extras are its arguments, the list's path is the series'. */
public class RelatedVideosFeedActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.RelatedVideosFeedListFragment";
    }

    @Override
    protected Bundle fragmentArgs() {
        Bundle args = super.fragmentArgs();
        args.putString("param_url", args.getString("param_url", SeriesApi.PATH));
        return args;
    }
}
