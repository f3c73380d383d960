package com.pt.leo.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.base.BaseActivity;

import com.pt.leo.R;
import com.pt.leo.ui.fragment.FeedHistoryListFragment;

/** Hosts {@link FeedHistoryListFragment}; the intent's extras are its arguments. */
public class FeedHistoryActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            FeedHistoryListFragment fragment = new FeedHistoryListFragment();
            fragment.setArguments(args);
            loadRootFragment(R.id.container, fragment);
        }
    }
}
