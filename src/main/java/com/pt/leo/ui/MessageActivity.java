package com.pt.leo.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.base.BaseActivity;

import com.pt.leo.R;
import com.pt.leo.ui.fragment.MessageFragment;

/** Hosts {@link MessageFragment}; the intent's extras are its arguments. */
public class MessageActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            MessageFragment fragment = MessageFragment.newInstance();
            if (fragment.getArguments() == null) fragment.setArguments(args);
            loadRootFragment(R.id.container, fragment);
        }
    }
}
