/*
 * Turns the server's list of series tags into pager tabs under a collapsible banner. onViewCreated
 * links the sticky layout's hide and show callbacks to the header's collapsed and expanded forms.
 * It then creates the tabs view model with the entrance type taken from the arguments and shows
 * loading until the tab list arrives. A null or empty list replaces the loading state with a
 * network error. Otherwise, each tab's arguments carry the same entrance type before the pager is
 * set up.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.feed.FeedTabsViewModel;
import app.feed.FragmentInfo;
import app.feed.tab.registry.RelatedTabRegistry;
import app.ui.base.BaseFragment;

import com.pt.leo.R;
import com.pt.leo.ui.common.PagerTabLayout;
import com.pt.leo.ui.view.AllRelatedVideosTabHeaderView;
import com.pt.leo.ui.widget.EmptyView;
import com.pt.leo.ui.widget.StickyNavLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * All video series: a tab for each series tag the server lists ("all" first), each tab the tag's series with
 * its sort; the banner header scrolls up into a bar. Opened from Discover's "all series" button.
 */
public class AllRelatedVideosTabFragment extends BaseFragment {
    public PagerTabLayout pagerTabLayout;
    public View backBtn;
    public StickyNavLayout stickLayout;
    public AllRelatedVideosTabHeaderView headerView;
    public EmptyView emptyView;

    public FeedTabsViewModel viewModel;
    public List<FragmentInfo> tabInfos = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_all_related_videos_tab;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, the entrance type is 0.
        int entranceType = getArguments() != null ? getArguments().getInt("feedDetailEntranceType") : 0;
        stickLayout.setHideCallback(new StickyNavLayout.HideCallback() {
            @Override
            public void onHide() {
                headerView.showCollapsed();
            }

            @Override
            public void show() {
                headerView.showExpanded();
            }
        });
        // A custom factory is needed because FeedTabsViewModel takes the entrance type in its
        // constructor. ViewModelProviders keeps the model for this fragment, so the factory runs
        // only when none exists yet.
        viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The unchecked cast holds because the only class requested below is
                // FeedTabsViewModel.
                return (T) new FeedTabsViewModel(entranceType);
            }
        }).get(FeedTabsViewModel.class);
        backBtn.setOnClickListener(v -> getActivity().finish()); // over the empty view, until the tabs show
        emptyView.showLoading(true);
        viewModel.observeTabs().observe(getViewLifecycleOwner(), tabs -> {
            if (tabs == null || tabs.isEmpty()) {
                emptyView.showError(false, getString(R.string.empty_network_error), 0);
                return;
            }
            emptyView.hide();
            // Once tabs are shown, the standalone back button is hidden.
            backBtn.setVisibility(View.GONE);
            // Each new tab list builds a fresh set of infos, and setup then gives the pager a new
            // adapter.
            tabInfos = FragmentInfo.createFragmentInfos(tabs, new RelatedTabRegistry());
            for (FragmentInfo info : tabInfos) {
                info.args.putInt("feedDetailEntranceType", entranceType);
            }
            // The pager always opens on index 0, the first tab the server listed.
            pagerTabLayout.setup(getChildFragmentManager(), tabInfos, 0, true);
        });
    }
}
