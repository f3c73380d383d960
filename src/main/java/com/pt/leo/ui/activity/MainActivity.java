package com.pt.leo.ui.activity;

import androidx.annotation.Nullable;

import app.login.CommentGuide;
import app.permission.PermissionGuide;
import app.repository.MainTabManager;
import app.update.UpdaterUtils;

import com.pt.leo.loginentry.GuideManager;

import android.content.Intent;
import android.os.Bundle;

import com.android.m.fragmentation.ISupportFragment;
import com.pt.leo.R;

/** The main screen: hosts {@code MainFragment} and its five tabs; the uri it was opened with picks the tab. */
public class MainActivity extends FragmentHostActivity {
    @Override
    protected String fragmentClassName() {
        return "com.pt.leo.ui.fragment.MainFragment";
    }

    /** As {@code MainFragment.newInstance(uri)}: the incoming uri as "raw_uri". */
    @Override
    protected Bundle fragmentArgs() {
        Bundle bundle = new Bundle();
        // No uri gives an empty string rather than a missing key.
        bundle.putString("raw_uri", getIntent().getData() != null ? getIntent().getData().toString() : "");
        return bundle;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommentGuide.countActiveLaunch(); // the rate-app prompt, once a version after some active days
        GuideManager guides = GuideManager.getInstance();
        // the permission guide at the first start; at the others the update guide once the check finds a newer version
        if (!guides.showGuide(this, null, PermissionGuide.NAME_PERMISSION, false)) {
            // Observed with this activity as owner, so it stops when the activity is destroyed.
            MainTabManager.getInstance().hasUpdate.observe(this, hasUpdate -> guides.showGuide(this, null, UpdaterUtils.UPDATE_TYPE, false));
        }
        // The rate prompt is asked for at every start; GuideManager decides whether it shows.
        guides.showGuide(this, null, CommentGuide.MARKET_COMMENT, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // So that later getIntent() calls see the new uri, not the one the activity was launched
        // with.
        setIntent(intent);
        ISupportFragment fragment = (ISupportFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // An intent without a uri changes nothing. "is_new_intent" lets the fragment tell this
        // bundle from its first arguments.
        if (fragment != null && intent.getData() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("raw_uri", intent.getData().toString());
            bundle.putBoolean("is_new_intent", true);
            fragment.onNewBundle(bundle);
        }
    }
}
