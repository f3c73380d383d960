/*
 * Turns a pull-to-refresh container into a paged list screen by connecting a PagingLoader's
 * LiveData to a RecyclerView, an empty/loading view and, optionally, a skeleton placeholder.
 * onFinishInflate finds the two child views and configures the layout, and setUp then connects the
 * loader, lifecycle owner and adapter. Loader states go through processState, which shows or hides
 * loading UI and closes the refresh header. Each emitted data list replaces the adapter's items,
 * toggles the empty view and keeps the Paginate helper's has-more flag in step with the loader.
 * Releasing a pull, or tapping retry, calls startRefresh, which calls refresh(true) on the loader.
 */
package com.pt.leo.ui.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.pt.leo.R;
import com.pt.leo.ui.loader.LoaderState;
import app.util.Logger;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import me.leo.paginate.Paginate;

public class PagingLoaderRefreshLayout extends SmartRefreshLayout {
    private static final String TAG = "PagingLoaderRefresh";

    private RecyclerView mRecyclerView;
    private QMUIEmptyView mQMUIEmptyView;
    private PagingLoader mPagingLoader;
    private LifecycleOwner mLifecycleOwner;
    private ItemViewModelPagingAdapter mPagingMultiTypeAdapter;
    private Paginate mPaginate;
    /**
     * Set by setSkeletonScreenLayout or setEnableSkeletonScreenLayout; showLoading uses it to
     * choose between a skeleton and the empty view's loading mode.
     */
    private boolean mUseSkeletonScreen;
    private SkeletonScreen mSkeletonScreen;
    /**
     * Layout resource for each skeleton row; stays 0 until setSkeletonScreenLayout is called.
     */
    private int mSkeletonScreenLayout;
    /**
     * True only while a skeleton is on screen, so hideLoading hides it once and skips later calls.
     */
    private boolean mSkeletonScreenLayoutShowed = false;

    public PagingLoaderRefreshLayout(Context context) {
        super(context);
    }

    public PagingLoaderRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagingLoaderRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs after the children are inflated, so findViewById can reach empty_view and
     * recycler_list; both must exist in this layout's XML, because hide and setLayoutManager are
     * called on them without a null check.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setReboundInterpolator(new AccelerateDecelerateInterpolator());
        // Footer load-more is off; further pages are requested through Paginate in setupPaginate,
        // and the footer is only used to show the no-more-data state.
        setEnableLoadMore(false);

        setEnableFooterFollowWhenNoMoreData(true);
        setEnableLoadMoreWhenContentNotFull(false);
        setEnableAutoLoadMore(false);
        setOnMultiPurposeListener(new RefreshMultiPurposeListener());

        mQMUIEmptyView = findViewById(R.id.empty_view);
        mRecyclerView = findViewById(R.id.recycler_list);
        // Starts hidden; showLoading or showEmptyView shows it later.
        mQMUIEmptyView.hide();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(null);
    }

    /**
     * Also turns skeleton mode on; call this before the first REFRESHING state for showLoading to
     * use the skeleton.
     */
    public void setSkeletonScreenLayout(@LayoutRes int layout) {
        mSkeletonScreenLayout = layout;
        setEnableSkeletonScreenLayout(true);
    }

    public void setEnableSkeletonScreenLayout(boolean enableSkeletonScreenLayout) {
        mUseSkeletonScreen = enableSkeletonScreenLayout;
    }

    /**
     * Needs onFinishInflate to have run first, because mRecyclerView is null until then.
     */
    public void addOnScrollListener(@NonNull RecyclerView.OnScrollListener l) {
        mRecyclerView.addOnScrollListener(l);
    }

    /**
     * The false branch calls the loader directly with no header animation, and does nothing before
     * setUp has supplied a loader.
     */
    public void requestRefresh(boolean autoRefresh) {
        if (autoRefresh) {
            autoRefresh();
        } else if (mPagingLoader != null) {
            mPagingLoader.refresh(false);
        }
    }

    /**
     * Every call adds two more LiveData observers. The old adapter is detached and an initial
     * refresh(false) is sent only when a different adapter instance is passed, so passing the same
     * adapter again loads nothing.
     */
    public void setUp(LifecycleOwner lifecycleOwner, @NonNull PagingLoader pagingLoader, ItemViewModelPagingAdapter pagingMultiTypeAdapter) {
        mLifecycleOwner = lifecycleOwner;
        mPagingLoader = pagingLoader;
        mPagingLoader.getLoaderState().observe(mLifecycleOwner, loaderState -> processState(loaderState));

        // Each list fully replaces the adapter's items. An empty list shows the no-error empty
        // state. A non-empty list hides it, creates Paginate if needed and syncs the has-more
        // state.
        mPagingLoader.getDataList().observe(mLifecycleOwner, resultList -> {

            Logger.d(TAG + " resultList " + resultList.size());

            mPagingMultiTypeAdapter.setItems(resultList);
            if (resultList.isEmpty()) {
                showEmptyView(false);
            } else {
                hideEmptyView();
                setupPaginate();
                // When everything is loaded, Paginate stops asking for pages and the footer shows
                // no-more-data; otherwise both are reset so scrolling near the end fetches again.
                if (mPagingLoader.hasLoadedAllItems()) {
                    mPaginate.setHasMoreDataToLoad(false);
                    finishLoadMoreWithNoMoreData();
                } else {
                    mPaginate.setHasMoreDataToLoad(true);
                    resetNoMoreData();
                }

            }
        });

        if (mPagingMultiTypeAdapter != pagingMultiTypeAdapter) {
            if (mPaginate != null) {
                mPaginate.unbind();
            }
            if (mPagingMultiTypeAdapter != null) {
                mPagingMultiTypeAdapter.unregisterAdapterDataObserver(adapterDataObserver);
            }

            this.mPagingMultiTypeAdapter = pagingMultiTypeAdapter;
            mRecyclerView.setAdapter(mPagingMultiTypeAdapter);

            this.mPagingMultiTypeAdapter.registerAdapterDataObserver(adapterDataObserver);
            // The first load is requested only here, so it runs once for each new adapter.
            mPagingLoader.refresh(false);
        }
    }

    /**
     * When items are inserted at position 0 and the list is at or near the top, it smooth-scrolls
     * to 0 so the new head items show. Example: first visible item 1 scrolls, first visible item 5
     * keeps its place. NO_POSITION (-1), returned when nothing is visible, also passes the check.
     */
    private RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            if (positionStart == 0 && mRecyclerView != null) {
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (firstVisibleItemPosition <= 1) {
                        mRecyclerView.smoothScrollToPosition(0);
                    }
                }
            }
        }
    };

    /**
     * Paginate is bound to the recycler and the loader only once, on the first non-empty list;
     * later lists only update its has-more flag.
     */
    private void setupPaginate() {
        if (mPaginate == null) {
            mPaginate = Paginate.with(mRecyclerView, mPagingLoader)
                    .setLoadingTriggerThreshold(2)
                    .addLoadingListItem(true)
                    .build();
        }
    }

    /**
     * REFRESHING shows loading UI only when the adapter is empty, and every other status hides it.
     * Both finished statuses close the header after 500 ms with the success flag. Example: a
     * failed first load with 0 items closes the header and shows the error view with retry, while
     * a failure with items already shown only closes the header.
     */
    private void processState(LoaderState loaderState) {
        Logger.d(TAG + " processState " + loaderState);
        LoaderState.Status status = loaderState.getStatus();
        if (status == LoaderState.Status.REFRESHING) {
            if (mPagingMultiTypeAdapter.getItemCount() <= 0) {
                showLoading();
            }
        } else {
            hideLoading();
        }
        boolean success = !loaderState.isFailed();
        if (status == LoaderState.Status.REFRESHING_FINISHED || status == LoaderState.Status.LOADING_MORE_FINISHED) {
            finishRefresh(500, success);
            if (!success && mPagingMultiTypeAdapter.getItemCount() <= 0) {
                showEmptyView(true);
            }
        }
    }

    /**
     * Public, so it can also be called from outside. In skeleton mode each call binds a new
     * skeleton of 3 placeholder rows over the recycler in place of the real adapter until hide.
     */
    public void showLoading() {
        if (mUseSkeletonScreen) {
            mSkeletonScreen = Skeleton.bind(mRecyclerView)
                    .adapter(mPagingMultiTypeAdapter)
                    .shimmer(true)
                    .angle(20)
                    .frozen(true)
                    .color(R.color.skeleton_shimmer_color)
                    .duration(2000)
                    .count(3)
                    .load(mSkeletonScreenLayout)
                    .show();
            mSkeletonScreenLayoutShowed = true;
        } else {
            if (mQMUIEmptyView != null) {
                mQMUIEmptyView.show(true);
            }
        }
    }

    /**
     * The empty view is hidden only while it is in loading mode, so an error or empty message
     * shown earlier stays on screen.
     */
    private void hideLoading() {
        if (mSkeletonScreen != null && mSkeletonScreenLayoutShowed) {
            mSkeletonScreen.hide();
            mSkeletonScreenLayoutShowed = false;
        }
        if (mQMUIEmptyView != null && mQMUIEmptyView.isLoading()) {
            mQMUIEmptyView.hide();
        }
    }

    /**
     * With an error it shows a failure title, a description and a retry button. Without one it
     * shows the hint, and tapping anywhere on the view retries.
     */
    public void showEmptyView(boolean hasError) {
        if (mQMUIEmptyView == null) {
            return;
        }
        if (hasError) {
            mQMUIEmptyView.show(false, getResources().getString(R.string.emptyView_fail_title),
                    getResources().getString(R.string.emptyView_fail_desc),
                    getResources().getString(R.string.emptyView_retry),
                    v -> retry());
        } else {
            mQMUIEmptyView.show(getResources().getString(R.string.empty_content_hint), null);
            mQMUIEmptyView.setOnClickListener(v -> retry());
        }
    }

    /**
     * Reached only from listeners on the empty view, so mQMUIEmptyView is non-null here.
     */
    private void retry() {
        mQMUIEmptyView.hide();
        startRefresh();
    }

    private void hideEmptyView() {
        if (mQMUIEmptyView == null) {
            return;
        }
        mQMUIEmptyView.hide();
    }


    /**
     * Without a loader it closes the header as failed, so a released pull does not stay in the
     * refreshing state.
     */
    private void startRefresh() {
        if (mPagingLoader == null) {
            finishRefresh(false);
            return;
        }
        mPagingLoader.refresh(true);
    }

    /**
     * True only in Refreshing, not while the user is pulling or the header is being released.
     */
    public boolean isLayoutInRefreshing() {
        return getState() == RefreshState.Refreshing;
    }

    /**
     * Only the RefreshReleased state acts: a released pull starts the loader through startRefresh.
     */
    private class RefreshMultiPurposeListener extends SimpleMultiPurposeListener {
        @Override
        public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            // Repeated notifications of the same state are ignored, so one release starts only one
            // refresh.
            if (oldState == newState) {
                return;
            }
            switch (newState) {
                case RefreshReleased:
                    startRefresh();
                    break;
                default:
                    break;
            }
        }
    }
}
