/*
 * Loader layout that shows a loader's items in a recycler view, with a shimmering skeleton while
 * the list is empty and loading, replaced by the real adapter once content shows. Data reaching
 * onDataChanged goes to showList, which sets the items, points the adapter at the loader and picks
 * the load-more or no-more footer; a deferred action callback can hold that data back until its
 * action fires. needsScrollToTop is raised by empty loads and visibility changes, and the next
 * state 2 turns it into a single scroll to the first item if the list is idle.
 */
package com.pt.leo.ui.loader;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.item.ListItem;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import app.util.Logger;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import com.pt.leo.R;
import com.pt.leo.ui.widget.EmptyView;

import java.util.Collections;
import java.util.List;

public class RecyclerListLoaderLayout extends LoaderLayout {
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Also read by the fragment, which does not slide its refresh button out while this flag is
     * set.
     */
    public boolean needsScrollToTop = false;
    /**
     * Non-null only while the skeleton is showing; showContent and onEmptyLoading use null as that
     * test.
     */
    public SkeletonScreen skeletonScreen;
    public int skeletonLayoutRes;
    /**
     * Only the most recently created callback can hold data back; each new action replaces it.
     */
    public DeferredLoadCallback pendingCallback;

    public RecyclerListLoaderLayout(@NonNull Context context) {
        super(context);
    }

    public RecyclerListLoaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerListLoaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindLoader(DataSource loader, LifecycleOwner lifecycleOwner) {
        super.bindLoader(loader, lifecycleOwner);
    }

    @Override
    public void hideContent() {
        super.hideContent();

        if (adapter != null) {
            // Clears the items so a hidden list does not keep the old rows; showList makes the
            // list visible again.
            adapter.setItems(Collections.emptyList());
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(GONE);
        }
    }

    @Override
    public void showContent() {
        super.showContent();

        if (skeletonScreen != null) {
            skeletonScreen.hide();
            // After hiding the skeleton the real adapter is set again, and load-more, which
            // onEmptyLoading turned off, is turned back on.
            recyclerView.setAdapter(adapter);
            skeletonScreen = null;
            setEnableLoadMore(true);
        }
    }

    @Override
    public void onLoadEmpty() {
        super.onLoadEmpty();

        if (adapter != null) {
            adapter.setItems(Collections.emptyList());
        }
        // An empty result makes the next finished-loading state scroll to the top.
        needsScrollToTop = true;
    }

    @Override
    public ActionCallback createActionCallback(boolean appended) {
        // The appended flag becomes the callback's deferred flag, so only appended actions hold
        // data back until onAction runs.
        pendingCallback = new DeferredLoadCallback(appended);
        return pendingCallback;
    }

    @Override
    public void onDataChanged(List<ListItem> data) {
        // 回调尚未触发时先暂存数据
        if (pendingCallback == null || !pendingCallback.storeListIfPending(data)) {
            // Shown at once when there is no callback, the callback is not deferred, or its action
            // already ran.
            showList(data);
        }
    }

    @Override
    public void onEmptyLoading() {
        super.onEmptyLoading();

        // At most one skeleton, and only once an adapter is attached: three rows of
        // skeletonLayoutRes shimmer at a 20 degree angle over 2000 ms.
        if (skeletonScreen == null && adapter != null) {
            skeletonScreen = Skeleton.bind(recyclerView)
                    .shimmer(true)
                    .angle(20)
                    .frozen(true)
                    .color(R.color.bg_single_video)
                    .duration(2000)
                    .count(3)
                    .load(skeletonLayoutRes)
                    .show();
            setEnableLoadMore(false);
        }
    }

    @Override
    public void updateState(int state) {
        super.updateState(state);

        // One-shot: the flag is cleared even when the list is scrolling, in which case no scroll
        // happens; the scroll itself is posted to run after this update.
        if (state == 2 && needsScrollToTop) {
            needsScrollToTop = false;

            if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.post(() ->
                        recyclerView.scrollToPosition(0)
                );
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isRefreshing()) {
            // Does nothing while a refresh is running, not even setting the flag.
            return;
        }
        Logger.debug("LoaderLayout", "scrollToHeader: " + isVisible);
        needsScrollToTop = true;

        // Only lists with a LinearLayoutManager are scrolled and asked to load; with any other
        // manager only the flag is set.
        if (recyclerView != null && recyclerView.getLayoutManager() != null &&
                recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            recyclerView.scrollToPosition(0);

            loadOrRefresh(isVisible);
        }
    }

    public void addScrollListener(@NonNull RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public RecyclerView attachAdapter(MultiTypeAdapter adapter) {
        // Same as setupRecyclerView with the default vertical linear manager and no decoration.
        return setupRecyclerView(adapter, null, null);
    }

    public RecyclerView setupRecyclerView(MultiTypeAdapter adapter,
                                          RecyclerView.LayoutManager manager,
                                          RecyclerView.ItemDecoration itemDecoration) {
        this.adapter = adapter;

        if (manager == null) {
            manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        }

        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(null);
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        recyclerView.setAdapter(this.adapter);

        return recyclerView;
    }

    public boolean isNeedsScrollToTop() {
        return needsScrollToTop;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // setupRecyclerView uses this field without a null check, so it must be found here before
        // any setup runs.
        recyclerView = findViewById(R.id.recycler_view);

        EmptyView view = findViewById(R.id.empty_view);
        emptyView = view;
        // The empty view is optional in the layout and is initialised only when present.
        if (view != null) {
            view.init();
        }

    }

    private void showList(List<ListItem> data) {
        // The base handling runs first, then the footer follows loader.hasMore(): more when true,
        // no-more otherwise.
        super.onDataChanged(data);

        adapter.setItems(data);
        adapter.setDataSource(loader);

        if (loader.hasMore()) {
            adapter.showMore();
        } else {
            adapter.showNoMore();
        }

        // Restores the visibility that hideContent set to GONE.
        recyclerView.setVisibility(VISIBLE);
    }

    public void setSkeletonScreenLayout(int skeletonLayoutRes) {
        this.skeletonLayoutRes = skeletonLayoutRes;
        // Also enables refresh and shows the skeleton right away when an adapter is already
        // attached.
        setRefreshEnabled(true);
        onEmptyLoading();
    }

    public static void applyLoadedList(RecyclerListLoaderLayout layout, List<ListItem> data) {
        layout.showList(data);
    }

    // 延迟模式下，回调触发前到达的数据先暂存，触发后再显示
    public class DeferredLoadCallback implements ActionCallback {
        public List<ListItem> pendingList;
        public boolean dispatched;
        public boolean deferred;

        public DeferredLoadCallback(boolean deferred) {
            this.deferred = deferred;
        }

        @Override
        public void onAction() {
            // Marked before showing so any later data skips the store and is shown directly.
            dispatched = true;
            if (pendingList != null) {
                applyLoadedList(RecyclerListLoaderLayout.this, pendingList);
            }
        }

        public boolean storeListIfPending(List<ListItem> list) {
            // Stores and returns true only while deferred and not yet dispatched; a later list
            // replaces an earlier one, so only the newest is shown.
            if (deferred && !dispatched) {
                pendingList = list;
                return true;
            }
            return false;
        }

    }
}
