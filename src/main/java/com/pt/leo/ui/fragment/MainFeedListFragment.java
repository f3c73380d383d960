/*
 * Main feed tab built on FeedListFragment. It passes an optional tagId argument into the request
 * params, loads through the feed view model's main loader and ties itself to the activity-scoped
 * MainActivityViewModel. On becoming visible it logs exposure and registers itself as the current
 * top tab. While an index feed scrolls, it reports the last visible position. Autoplay is kept off
 * while a dialog shows and turned back on when the dialog closes, if the user preference allows.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderLayout;
import com.pt.leo.util.PrefUtils;
import com.pt.leo.viewmodel.BasicViewModel;

import java.util.HashMap;

public class MainFeedListFragment extends FeedListFragment {
    private static final String TAG = "MainFeedListFragment";

    private MainActivityViewModel mMainFeedViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (mParams == null) {
            mParams = new HashMap<>();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            String tagId = bundle.getString("tagId");
            // With no tagId argument, the params stay without one.
            if (tagId != null)
                mParams.put("tagId", tagId);
        }
        super.onCreate(savedInstanceState);
        initDefaultFeedListViewModel();
        // Must be set in onCreate; supportAutoPlay falls back to the base result while it is still
        // null.
        mMainFeedViewModel = ViewModelProviders.of(getActivity()).get(MainActivityViewModel.class);
    }

    @NonNull
    @Override
    protected BasicViewModel getBasicViewModel() {
        return mFeedListViewModel;
    }

    public FeedListViewModel getViewModel() {
        return mFeedListViewModel;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        AnalyticsAgent.onEvent(mContext, "main_feed_list_exposure", String.valueOf(mParams.get("tagId")));
        mMainFeedViewModel.setTopTabPositionLiveData(this);
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);

        RecyclerListLoaderLayout recyclerListLoaderLayout = (RecyclerListLoaderLayout) loaderLayout;
        recyclerListLoaderLayout.setSkeletonScreenLayout(R.layout.skeleton_feed);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // Positions are reported only for entrance types 1 to 5 and only while this tab is
                // visible, so a hidden tab does not push positions.
                if (isIndexFeedList() && isSupportVisible()) {
                    mFeedListViewModel.setCurrentItemPositionLiveData(layoutManager.findLastVisibleItemPosition());
                }
            }
        });

        mMainFeedViewModel.getShowingDialogLiveData().observe(this, (show) -> {
            // Only a close (false) on the visible tab acts. Opening a dialog does not switch
            // autoplay off here; that is left to supportAutoPlay.
            if (isSupportVisible() && !show) {
                boolean enabled = PrefUtils.isAutoPlayEnabled();
                if (enabled) {
                    mRecyclerView.setAutoPlay(true);
                }
            }
        });
    }

    private boolean isIndexFeedList() {
        return getEntranceType() == 1 ||
                getEntranceType() == 2 ||
                getEntranceType() == 3 ||
                getEntranceType() == 4 ||
                getEntranceType() == 5;
    }

    @Override
    protected boolean supportAutoPlay() {
        // With a dialog showing, this is false whatever the base says; with none, it equals
        // super.supportAutoPlay().
        return mMainFeedViewModel != null ?
                !mMainFeedViewModel.getShowingDialogLiveData().getValue() && super.supportAutoPlay()
                : super.supportAutoPlay();
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        return createDefaultMultiTypeAdapter();
    }

    @Override
    protected ItemModelLoader createLoader() {
        // getMainLoader passes true to FeedListRepository.getInstance, where getLoader passes
        // false.
        return mFeedListViewModel.getMainLoader();
    }


}
