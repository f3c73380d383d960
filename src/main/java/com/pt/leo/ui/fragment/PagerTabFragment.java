/*
 * Hosts a tabbed pager whose pages come from subclasses overriding createChildFragments, with
 * getDefaultTabIndex and hasTabAnimation tuning setup. Once the view exists, a non-empty returned
 * list becomes mFragmentInfos and is handed to the PagerTabLayout. On save, each child fragment is
 * written to the bundle under its tag, and on view-state restore the same tags are looked up to
 * refill the matching entries. mFragmentInfos is the shared state linking setup, saving, restoring
 * and tab selection.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pt.leo.R;
import app.feed.FragmentInfo;
import app.ui.base.BaseFragment;
import com.pt.leo.ui.common.PagerTabLayout;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PagerTabFragment extends BaseFragment {
    private static final String TAG = "PagerTabFragment";
    PagerTabLayout mPagerTabLayout;

    /**
     * Kept from onViewStateRestored so restoreFragmentInfo can read it; null on a fresh start.
     */
    protected Bundle mSavedInstanceState;

    List<FragmentInfo> mFragmentInfos = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPagerTabLayout = getRootView().findViewById(R.id.pager_tab_layout);

        List<FragmentInfo> fragmentInfoList = createChildFragments();
        if (fragmentInfoList != null && !fragmentInfoList.isEmpty()) {
            mFragmentInfos = fragmentInfoList;
            // Only a non-empty list reaches the layout, so mPagerTabLayout stays unconfigured when
            // no children are supplied.
            mPagerTabLayout.setup(getChildFragmentManager(), fragmentInfoList, getDefaultTabIndex(), hasTabAnimation());
        } else {
            // An immutable empty list, which makes the save and restore loops do nothing.
            mFragmentInfos = Collections.EMPTY_LIST;
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        restoreFragmentInfo();
    }

    protected void restoreFragmentInfo() {
        Logger.i(TAG, "restore fragment info");

        if (mSavedInstanceState == null) {
            Logger.i(TAG, "saveState is NULL");
            return;
        }
        if (mFragmentInfos == null || mFragmentInfos.isEmpty()) {
            Logger.i(TAG, "fragment info is empty");
            return;
        }

        for (FragmentInfo fragmentInfo : mFragmentInfos) {
            // Reads back what onSaveInstanceState stored under the same tag, replacing the entry's
            // fragment with whatever the manager returns.
            fragmentInfo.fragment = getChildFragmentManager().getFragment(mSavedInstanceState, fragmentInfo.tag);
            if (fragmentInfo.fragment != null) {
                Logger.d(TAG, "find fragment, info:" + fragmentInfo.tag);
            }
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFragmentInfos == null) {
            return;
        }

        for (FragmentInfo fragmentInfo : mFragmentInfos) {
          // Entries whose fragment was never set get no key in the bundle.
          if (fragmentInfo.fragment == null) {
              continue;
          }

            getChildFragmentManager().putFragment(outState, fragmentInfo.tag, fragmentInfo.fragment);
        }
    }

    protected List<FragmentInfo> createChildFragments() {
        return Collections.EMPTY_LIST;
    }

    protected Bundle getChildArgs(String url, boolean enableRefresh, boolean enableFabRefreh, boolean needLogin) {
        Bundle bundle = new Bundle();
        bundle.putString("param_url", url);
        bundle.putBoolean("enable_refresh", enableRefresh);
        bundle.putBoolean("enable_fab_refresh", enableFabRefreh);
        bundle.putBoolean("need_login", needLogin);

        return bundle;
    }

    protected void setCurrentFragmentIndex(int index) {
        // Out-of-range indices are ignored; with three tabs, 3 or -1 leaves the current page
        // unchanged.
        if (index < 0 || index >= mFragmentInfos.size()) {
            return;
        }
        mPagerTabLayout.setCurrentItem(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Still null if onViewCreated never ran.
        if (mPagerTabLayout != null) {
            mPagerTabLayout.release();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pager_tab_scrollable;
    }

    protected int getDefaultTabIndex() {
        return 0;
    }

    protected boolean hasTabAnimation() {
        return true;
    }

}
