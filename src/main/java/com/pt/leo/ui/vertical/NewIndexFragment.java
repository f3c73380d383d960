/*
 * Keeps two child fragments in a fixed array, with index 0 for the followed feed and index 1 for
 * the recommended MainVerticalFragment, and switches between them from the title tabs. onCreate
 * reuses children the child fragment manager already holds, or creates them. It then either loads
 * both into the content container with index 1 showing, or shows index 1 and hides index 0.
 * onViewCreated selects tab 1 to match and records the active child, which onTabSelected and
 * forceRefreshMainFeed rely on.
 */
package com.pt.leo.ui.vertical;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pt.leo.R;
import app.ui.base.BaseFragment;
import com.pt.leo.ui.data.FeedTabConfig;
import com.pt.leo.util.StatusBarUtil;

/**
 * Hosts the followed feed and the recommended feed as switchable tabs.
 */
public class NewIndexFragment extends BaseFragment {

  @BindView(R.id.tabs)
  TitleTabView mTitleTab;

  /**
   * Slot positions equal tab positions, because onTabSelected indexes this array with the clicked
   * tab position.
   */
  private BaseFragment[] mFragments = new BaseFragment[2];

  private BaseFragment mCurrentActiveFragment;

  public static NewIndexFragment newInstance(Bundle bundle) {
    NewIndexFragment fragment = new NewIndexFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Looking up existing children first avoids adding duplicates when the fragment is re-created
    // with its child fragments restored.
    FollowFeedListFragmentVertical followFeedListFragment = findChildFragment(
        FollowFeedListFragmentVertical.class);
    if (followFeedListFragment == null) {
      followFeedListFragment = createFollow();
    }
    mFragments[0] = followFeedListFragment;

    MainVerticalFragment mainVerticalFragment = findChildFragment(MainVerticalFragment.class);
    if (mainVerticalFragment == null) {
      mainVerticalFragment = MainVerticalFragment.newInstance("/content/recommend");
    }
    mFragments[1] = mainVerticalFragment;

    // If neither child is attached yet, both are loaded with index 1 shown. If either is already
    // attached, they are only shown and hidden: index 1 visible, index 0 hidden.
    if (!followFeedListFragment.isAdded() && !mainVerticalFragment.isAdded()) {
      loadMultipleRootFragment(R.id.content_container, 1, mFragments);
    } else {
      showHideFragment(mFragments[1], mFragments[0]);
    }
  }

  private FollowFeedListFragmentVertical createFollow() {
    FeedTabConfig config = FeedTabConfig.DefaultConfig.DEFAULT.get(0);
    Bundle bundle = new Bundle();
    bundle.putString("param_url", config.getContentUrl());
    bundle.putBoolean("enable_fab_refresh", true);
    bundle.putBoolean("need_login", true);
    bundle.putString("tagId", config.getTagId());
    // Created through the child manager's FragmentFactory, so any factory installed there decides
    // the instance.
    FollowFeedListFragmentVertical followFeedListFragment = (FollowFeedListFragmentVertical) getChildFragmentManager().getFragmentFactory().instantiate(
        mContext.getClassLoader(), FollowFeedListFragmentVertical.class.getName());
    followFeedListFragment.setArguments(bundle);
    return followFeedListFragment;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    StatusBarUtil.setDarkMode(getActivity());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      StatusBarUtil.setColor(getActivity(), Color.TRANSPARENT, 0);
    }

    mTitleTab.setOnItemClickListener(position -> onTabSelected(position));
    mTitleTab.setItemSelected(1);
    // This must match the child shown in onCreate, because onTabSelected hides whatever fragment
    // is recorded here.
    mCurrentActiveFragment = mFragments[1];
  }

  private void onTabSelected(int position) {
    mTitleTab.setItemSelected(position);
    BaseFragment lastActiveFragment = mCurrentActiveFragment;
    mCurrentActiveFragment = mFragments[position];
    showHideFragment(mCurrentActiveFragment, lastActiveFragment);
  }

  public void forceRefreshMainFeed() {
    // Only the active child is refreshed, and only when it implements RefreshableFragment and is
    // attached; otherwise nothing happens.
    if (mCurrentActiveFragment instanceof RefreshableFragment && mCurrentActiveFragment.isAdded()) {
      ((RefreshableFragment) mCurrentActiveFragment).forceRefreshFeed();
    }
  }

  @Override
  protected int getRootLayoutRes() {
    return R.layout.new_index_root_layout;
  }
}
