package com.pt.leo.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.base.BaseActivity;

import com.pt.leo.R;
import com.pt.leo.ui.fragment.FeedDetailRootFragment;

/** Hosts {@link FeedDetailRootFragment}; the intent's extras are its arguments. */
public class FeedDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            FeedDetailRootFragment fragment = FeedDetailRootFragment.newInstance(args);
            loadRootFragment(R.id.container, fragment);
        }
    }
}
