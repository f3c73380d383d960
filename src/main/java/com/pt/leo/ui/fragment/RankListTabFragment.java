/*
 * Hosts the ranked list as a child fragment and exposes three click handlers. Each handler logs an
 * analytics event and then opens another page. onViewCreated adds the list only when the container
 * is empty. After a recreation, the child fragment manager has already restored the list, and the
 * check stops a second copy from being added.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.feed.RankListFragment;
import app.navigation.NavigationHelper;
import app.ui.base.BaseFragment;

import com.pt.leo.R;
import com.pt.leo.ui.widget.StickyNavLayout;

/**
 * The rank-list home tab: buttons to the god-comment chart, all video series and the hot list
 * above the ranked videos (RankListFragment, ranks on the first 50), which scroll up under them.
 */
public class RankListTabFragment extends BaseFragment {
    public static final String RANK_LIST_URL = "/content/rankList";

    public StickyNavLayout mStickyLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rank_list_tab;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A child fragment restored after a configuration change already sits in the container, so
        // adding another would stack a duplicate.
        if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
            Bundle args = new Bundle();
            // Missing arguments or a missing tagId both give an empty tag id.
            String tagId = getArguments() != null ? getArguments().getString("tagId", "") : "";
            args.putString("param_url", RANK_LIST_URL);
            args.putString("tagId", tagId);
            args.putBoolean("enable_fab_refresh", false);
            RankListFragment list = new RankListFragment();
            list.setArguments(args);
            // commitAllowingStateLoss does not throw if the state was already saved. In that case
            // the added list may be lost on restore.
            getChildFragmentManager().beginTransaction().replace(R.id.container, list).commitAllowingStateLoss();
        }
    }

    public void onClickGodComment() {
        Analytics.logEvent(getContext(), "rank_list_god_comment_click");
        NavigationHelper.openGodComments(getContext());
    }

    public void onClickRelatedVideos() {
        Analytics.logEvent(getContext(), "rank_list_related_videos_click");
        NavigationHelper.openAllRelatedVideos(getContext(), 0);
    }

    public void onClickHotList() {
        Analytics.logEvent(getContext(), "rank_list_hot_list_click");
        NavigationHelper.openHotList(getContext());
    }
}
