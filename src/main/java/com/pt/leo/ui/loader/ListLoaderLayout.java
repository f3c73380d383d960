/*
 * Pull-to-refresh container that ties a Loader's LiveData to a RecyclerView and an empty-state
 * view. setupLoader installs the adapter, observes the loader's state and data, and starts a
 * refresh. When the header is released the loader starts from the top, and reaching the bottom
 * asks it for more. State updates end the header and footer animations, while data updates show or
 * hide the empty view and hand the items to the adapter. The children with ids empty_view and
 * recycler_list must be inflated before setupLoader is called.
 */
package com.pt.leo.ui.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.SkeletonScreen;
import com.pt.leo.R;
import com.pt.leo.ui.common.EmptyLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.Collections;
import java.util.List;

import com.drakeet.multitype.MultiTypeAdapter;

public class ListLoaderLayout extends SmartRefreshLayout {
    private static final String TAG = "ListLoaderLayout";

    RecyclerView mRecyclerView;
    EmptyLayout mEmptyLayout;
    MultiTypeAdapter mMultiTypeAdapter;

    private OnMultiListener mRefreshMultiPurposeListener;
    private SkeletonScreen mSkeletonScreen;
    private Loader mLoader;
    /**
     * Whether pull-to-refresh stays enabled after each refresh completes.
     */
    boolean isRefresh;

    public ListLoaderLayout(Context context) {
        super(context);
    }

    public ListLoaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListLoaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setReboundInterpolator(new AccelerateDecelerateInterpolator());
        // Load-more stays off until a refresh succeeds, which enables it in onRefreshComplete.
        setEnableLoadMore(false);
        setEnableFooterFollowWhenNoMoreData(true);
        setEnableLoadMoreWhenContentNotFull(false);
        setEnableAutoLoadMore(true);
        mRefreshMultiPurposeListener = new RefreshMultiPurposeListener();
        setOnMultiListener(mRefreshMultiPurposeListener);

        mEmptyLayout = findViewById(R.id.empty_view);
        mRecyclerView = findViewById(R.id.recycler_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(null);

        // Tapping the empty or error view retries the load.
        mEmptyLayout.setOnClickListener(v -> {
            autoRefresh();
        });

    }

    public void setSkeletonScreen(SkeletonScreen skeletonScreen) {
        mSkeletonScreen = skeletonScreen;
    }

    public void setupLoader(@NonNull LifecycleOwner owner,
                            @NonNull Loader<?> loader,
                            @NonNull MultiTypeAdapter multiTypeAdapter) {
        Log.d(TAG, "setupLoader");
        // Returns early for the same loader and adapter, so observers are not added a second time
        // and no extra refresh starts.
        if (mLoader == loader && mMultiTypeAdapter == multiTypeAdapter) {
            return;
        }

        mMultiTypeAdapter = multiTypeAdapter;
        mRecyclerView.setAdapter(mMultiTypeAdapter);

        mLoader = loader;
        loader.getLoaderState().observe(owner, loaderState -> processState(loaderState));
        loader.getDataLiveData().observe(owner, items -> processResultData(items));

        // The load itself starts from RefreshMultiPurposeListener once the header reaches
        // RefreshReleased.
        autoRefresh();
    }

    private void processState(LoaderState loaderState) {
        RefreshState refreshState = getState();
        Log.d(TAG, "processState loaderState: " + loaderState + " ,refreshState: " + refreshState);
        // Running states are ignored; only end states finish animations.
        if (loaderState.isLoading()) {
            return;
        }
        if (loaderState.isFailed()) {
            // A failed refresh shows the network-error view only when the list is still empty, and
            // it turns load-more off.
            if (isRefreshingState()) {
                onRefreshComplete(isCurrentContentEmpty(), false); // not empty do not show empty layout
            } else if (isLoadingState()) {
                onRefreshComplete(isCurrentContentEmpty(), false);
                onLoadMoreComplete(false, false);
            }
        } else if (loaderState.isSucceed()) {
            // On success only the footer is finished here, marked as the end when noMoreData
            // holds; a refresh is finished by processResultData.
            onLoadMoreComplete(loaderState.noMoreData(), true);
        }
    }

    private boolean isLoadingState() {
        return RefreshState.Loading == getState();
    }

    private boolean isRefreshingState() {
        // RefreshReleased counts as refreshing because startRefresh is called at that state.
        return RefreshState.Refreshing == getState() || RefreshState.RefreshReleased == getState();
    }

    private void processResultData(List items) {
        boolean emptyData = items == null || items.size() == 0;
        // Checked before setItems, so the adapter count still reflects the old contents: a first
        // page of 10 items over an empty adapter gives onRefreshComplete(false, true), which hides
        // the empty view.
        if (isCurrentContentEmpty() || mLoader.isEmpty()) { //  内容为空
            onRefreshComplete(emptyData, true);
        } else {
            if (isRefreshingState()) {
                onRefreshComplete(false, true);
            }
        }

        mMultiTypeAdapter.setItems(items == null ? Collections.emptyList() : items);
        mMultiTypeAdapter.notifyDataSetChanged();
    }


    private boolean isCurrentContentEmpty() {
        return mMultiTypeAdapter.getItemCount() == 0;
    }

    private void onRefreshComplete(boolean empty, boolean hasNetwork) {
        if (empty) {
            // A successful but empty load shows the no-content hint; a failed one shows the
            // network-error text and icon.
            Resources resources = getContext().getResources();
            String text = resources.getString(
                    hasNetwork ? R.string.empty_content_hint : R.string.network_error_hint);
            Drawable icon = resources.getDrawable(
                    hasNetwork ? R.drawable.ic_empty_no_data : R.drawable.ic_empty_network_error);
            mEmptyLayout.setEmptyView(text, icon);
            mEmptyLayout.setVisibility(VISIBLE);
        } else {
            mEmptyLayout.setVisibility(GONE);
        }
        // Ends the header after a 500 ms delay, with success following hasNetwork.
        finishRefresh(500, hasNetwork, false);
        setEnableLoadMore(hasNetwork);
        setEnableRefresh(isRefresh);

    }

    private void onLoadMoreComplete(boolean noMoreData, boolean hasNetwork) {
        // Ends the footer after 100 ms; when noMoreData holds, the footer shows that the end was
        // reached.
        finishLoadMore(100, hasNetwork, noMoreData);
    }

    public void startRefresh() {
        if (mLoader == null) {
            Log.i(TAG, "can't startRefresh");
            // With no loader attached, the header finishes as failed instead of spinning forever.
            finishRefresh(false);
            return;
        }
        Log.d(TAG, "startRefresh");

        mLoader.start(true);
    }

    public void startLoadMore() {
        if (mLoader == null) {
            Log.i(TAG, "can't startLoadMore");
            finishLoadMore(false);
            return;
        }
        Log.d(TAG, "startLoadMore");
        mLoader.onLoadMore();
    }

    /**
     * Starts a refresh on the RefreshReleased state change, while onRefresh only logs.
     */
    private class RefreshMultiPurposeListener extends SimpleMultiListener {
        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout,
                                   @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // Repeated reports of the same state are ignored so a refresh starts only once.
            if (oldState == newState) {
                return;
            }
            Log.d(TAG, "onStateChanged: " + newState);
            if (newState == RefreshState.RefreshReleased) {
                startRefresh();
            }
        }

        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            Log.d(TAG, "onRefresh");
        }

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            Log.d(TAG, "onListLoadMore");
            startLoadMore();
        }
    }

    /**
     * Takes effect at the next onRefreshComplete.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
