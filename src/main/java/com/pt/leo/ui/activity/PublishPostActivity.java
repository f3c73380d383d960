package com.pt.leo.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.base.BaseActivity;

import com.pt.leo.R;
import com.pt.leo.ui.fragment.PublishPostFragment;

/** The publish page ({@link PublishPostFragment}); the extras (param_pub_type) are its arguments. */
public class PublishPostActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            loadRootFragment(R.id.container, PublishPostFragment.newInstance(args));
        }
    }
}
