package com.pt.leo.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.base.BaseActivity;

import com.android.m.fragmentation.ISupportFragment;
import com.pt.leo.R;

/**
 * An activity that shows one page fragment, named by class so that the screens NavigationHelper
 * opens do not tie it to every page at build time; the intent's extras are the fragment's arguments.
 */
public abstract class FragmentHostActivity extends BaseActivity {

    protected abstract String fragmentClassName();

    /** The fragment's arguments: the intent's extras. */
    protected Bundle fragmentArgs() {
        // A copy, so the fragment never holds the intent's own bundle. With no extras it gets an
        // empty bundle, never null.
        return getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            // The named class must also implement ISupportFragment, or this cast throws.
            loadRootFragment(R.id.container, (ISupportFragment) newFragment(fragmentClassName(), fragmentArgs()));
        }
    }

    protected Fragment newFragment(String className, Bundle args) {
        // The name is resolved only at runtime. A wrong name, or a class without a public
        // no-argument constructor, fails here.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), className);
        fragment.setArguments(args);
        return fragment;
    }
}
