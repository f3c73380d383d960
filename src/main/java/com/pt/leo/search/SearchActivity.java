package com.pt.leo.search;

import com.pt.leo.ui.activity.FragmentHostActivity;

/** Hosts {@code SearchFragment}; the intent's extras are its arguments. */
public class SearchActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.search.SearchFragment";
    }
}
