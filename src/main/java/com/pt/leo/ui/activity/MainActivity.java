package com.pt.leo.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.ui.base.BaseActivity;

import com.pt.leo.R;
import com.pt.leo.ui.fragment.MainFragment;

/** The main screen: hosts {@link MainFragment} and its five tabs; the uri it was opened with picks the tab. */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (findFragment() == null) {
            loadRootFragment(R.id.container, MainFragment.newInstance(getIntent().getData()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MainFragment fragment = findFragment();
        if (fragment != null && intent.getData() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("raw_uri", intent.getData().toString());
            bundle.putBoolean("is_new_intent", true);
            fragment.onNewBundle(bundle);
        }
    }

    @Nullable
    private MainFragment findFragment() {
        return (MainFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
