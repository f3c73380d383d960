/*
 * Feed list for one comment category, chosen by the "type" argument and built on FeedListFragment.
 * It writes that type into the request params before the base onCreate runs and shows article,
 * picture and video cards through FeedItemMainBinder. It logs a tab exposure event each time it
 * becomes visible. Pull-to-refresh and the skeleton screen are turned off.
 */
package com.pt.leo.ui.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.itemview.FeedItemMainBinder;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.viewmodel.BasicViewModel;

import java.util.HashMap;

import me.leo.recyclerviewadaper.ItemViewClickListener;

public class GodCommentFeedListFragment extends FeedListFragment {

    protected int mGodCommentType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null) {
            // A missing argument leaves -1, which then goes into both params as "-1".
            mGodCommentType = bundle.getInt("type", -1);
        }
        if(mParams == null) {
            mParams = new HashMap<>();
        }
        // The same value is sent as both tagId and type. Both puts happen before super.onCreate,
        // so the params are set by the time the base class and initDefaultFeedListViewModel run.
        mParams.put("tagId", String.valueOf(mGodCommentType));
        mParams.put("type", String.valueOf(mGodCommentType));
        super.onCreate(savedInstanceState);
        initDefaultFeedListViewModel();
    }

    @Override
    @NonNull
    protected BasicViewModel getBasicViewModel() {
        return mFeedListViewModel;
    }


    @Override
    public void onSupportVisible() {
        AnalyticsAgent.onEvent(getContext(), "god_comment_feed_tab_exposure", String.valueOf(mGodCommentType));
        super.onSupportVisible();
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        Context context = getContext();
        ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        // One click listener is shared by all three card renderers, each tied to the same view
        // model and entrance type.
        ItemViewClickListener<FeedItem> listener = goDetailActivityClickListener();
        adapter.registerRenderer(
                FeedItemMainBinder.createArticleViewBinder(context, mFeedListViewModel, listener, getEntranceType()));
        adapter.registerRenderer(
                FeedItemMainBinder.createPictureViewBinder(context, mFeedListViewModel, listener, getEntranceType()));
        adapter.registerRenderer(
                FeedItemMainBinder.createVideoViewBinder(context, mFeedListViewModel, listener, getEntranceType()));

        return adapter;
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        loaderLayout.setEnableRefresh(false);
        loaderLayout.enableSkeletonScreen(false);
    }

    @Override
    protected int getEntranceType() {
        return 15;
    }
}
