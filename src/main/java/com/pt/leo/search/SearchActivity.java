package com.pt.leo.search;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.base.BaseActivity;

import com.pt.leo.R;
import com.pt.leo.search.SearchFragment;

/** Hosts {@link SearchFragment}; the intent's extras are its arguments. */
public class SearchActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            SearchFragment fragment = SearchFragment.newInstance(args);
            loadRootFragment(R.id.container, fragment);
        }
    }
}
