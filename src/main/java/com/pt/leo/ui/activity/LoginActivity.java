package com.pt.leo.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.base.BaseActivity;

import com.pt.leo.R;
import com.pt.leo.ui.fragment.LoginFragment;

/** Hosts {@link LoginFragment}; the intent's extras are its arguments. */
public class LoginActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            LoginFragment fragment = LoginFragment.newInstance();
            if (fragment.getArguments() == null) fragment.setArguments(args);
            loadRootFragment(R.id.container, fragment);
        }
    }
}
