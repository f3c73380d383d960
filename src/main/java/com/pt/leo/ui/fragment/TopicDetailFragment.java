/*
 * Shows a paged feed of one topic's content items and ties it to a TopicDetailViewModel that owns
 * the loader. Arguments are parsed in onCreate, and the view model is created in onActivityCreated
 * using the entrance type taken from mUrl. After that, createLoader and createMultiTypeAdapter can
 * both use the view model. Nothing loads or refreshes until a Topic is present, either from the
 * arguments or from refreshWithTopicId. cleanData and refreshWithTopicId let a host reuse one
 * fragment instance for different topics.
 */
package com.pt.leo.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.pt.leo.R;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.api.model.Topic;
import com.pt.leo.ui.itemview.FeedItemMainBinder;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.loader.LoaderLayout;
import app.util.Logger;
import com.pt.leo.viewmodel.BasicViewModel;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

/**
 * a template fragment for topic detail page
 * you should extend the class, if you want to implement your own topic detail
 */
public class TopicDetailFragment extends FeedListFragment {
    private static final String TAG = "NewTopicDetailFragment";

    private String mTopicId;
    private Topic mTopic;
    private String mTopicType;

    private boolean viewCreated = false;
    private TopicDetailViewModel mTopicDetailViewModel;

    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected TopicDetailViewModel getTopicDetailViewModel(){
        return mTopicDetailViewModel;
    }

    protected Topic getTopic(){
        return mTopic;
    }

    protected String getTopicType(){
        return mTopicType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("TopicDetail");
        // Runs before onActivityCreated, so the topic fields are filled before the view model and
        // loader are built.
        parseBundles();
    }

    @NonNull
    @Override
    protected BasicViewModel getBasicViewModel() {
        // This is null until onActivityCreated has run.
        return mTopicDetailViewModel;
    }

    private void parseBundles() {
        Bundle bundle = getArguments();
        // If the arguments or the "topicId" string are missing, all three topic fields stay null,
        // so startLoadContentData and startRefresh do nothing.
        if (bundle == null) {
            Logger.i(TAG + " getTopicId args null");
            return;
        }
        String id = bundle.getString("topicId");
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Uri uri = Uri.parse(id);

        mTopicType = bundle.getString("param_url");
        mTopic = bundle.getParcelable("topic_data");
        mTopicId = uri.getLastPathSegment();
    }

    private String getTopicId(){
        return mTopicId;
    }

    @Override
    public void onDestroy() {
        // Drops any subscriptions added to this fragment's own disposable set when the fragment is
        // destroyed.
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A custom factory is needed because the view model takes the entrance type as a
        // constructor argument. The provider is scoped to this fragment, so it returns the same
        // instance across configuration changes.
        mTopicDetailViewModel = ViewModelProviders.of(TopicDetailFragment.this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new TopicDetailViewModel(getEntranceType());
            }
        }).get(TopicDetailViewModel.class);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    protected void onInitLoaderLayout(@NonNull LoaderLayout loaderLayout) {
        super.onInitLoaderLayout(loaderLayout);
        loaderLayout.enableSkeletonScreen(false);
        loaderLayout.hideSkeletonScreen();
    }

    /**
     * Loads nothing until a topic has been set.
     */
    @Override
    protected void startLoadContentData(){
        if (mTopic == null){
            return;
        }
        super.startLoadContentData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    /**
     * Swaps in a new topic and drops the current paging loader. Loading restarts right away only
     * if the loader layout already exists, after the layout is reset with state 0. Otherwise the
     * new topic is picked up by a later load.
     */
    public void refreshWithTopicId(String topicId, Topic topic){
        mTopicId = topicId;
        mTopic = topic;
        mPagingLoader = null;
        if (mLoaderLayout != null){
            mLoaderLayout.updateState(0);
            startLoadContentData();
        }
    }

    /**
     * Clears the topic here and in the view model. It must be called after onActivityCreated,
     * because it uses mTopicDetailViewModel.
     */
    public void cleanData(){
        mTopicId = null;
        mTopic = null;
        mPagingLoader = null;
        mTopicDetailViewModel.cleanAllData();
    }

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        Context context = getContext();
        final ItemModelPagingAdapter adapter = new ItemModelPagingAdapter();
        adapter.registerRenderer(FeedItemMainBinder.createArticleViewBinder(context, mTopicDetailViewModel, null, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createPictureViewBinder(context, mTopicDetailViewModel, null, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createVideoViewBinder(context, mTopicDetailViewModel, null, getEntranceType()));

        adapter.registerRenderer(FeedItemMainBinder.createArticleTopicGudeViewBinder(context, mTopicDetailViewModel, null, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createPictureTopicGuideViewBinder(context, mTopicDetailViewModel, null, getEntranceType()));
        adapter.registerRenderer(FeedItemMainBinder.createVideoTopicGuideViewBinder(context, mTopicDetailViewModel, null, getEntranceType()));
        return adapter;
    }

    @Override
    protected int getEntranceType() {
        // Maps the tab url to an entrance type: "recommended" gives 11, "newest" gives 12, and any
        // other value gives 0.
        switch (mUrl) {
            case "recommended":
                return 11;
            case "newest":
                return 12;
        }
        return 0;
    }

    @Override
    protected ItemModelLoader createLoader() {
        // The view model reuses its loader once built, so later calls return the same loader until
        // it is cleared there.
        return mTopicDetailViewModel.getLoader(mTopic, mTopicType);
    }

    @Override
    public void startRefresh() {
        // Refresh is ignored while no topic is known.
        if (getTopic() != null){
            super.startRefresh();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Sends an exposure event each time the page becomes visible. Type and id are sent as they
        // stand, including null when no arguments were parsed.
        Map<String, String> map = new HashMap<>();
        map.put("topicType", mTopicType);
        map.put("topicId", mTopicId);
        AnalyticsAgent.onEvent(mContext, "topic_detail_page_tab_exposure", map);
    }

    @Override
    protected boolean disAllowDragToRefresh() {
        // Allows drag to refresh on this feed, unlike the small-video grid, which returns true.
        return false;
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_topic_detail;
    }
}
