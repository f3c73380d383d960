/*
 * Shows the viewing history as a list, backed by a FeedPageModel that is built for this page type
 * through a custom ViewModel factory. Load-more and the refresh button are turned off. The delete
 * button asks for confirmation, then clears the history table and the model's repository on an io
 * thread. Back on the main thread it shows a toast and finishes the activity. After a load, the
 * list scrolls to the top and the delete button's visibility follows whether the loaded data is
 * empty.
 */
package com.pt.leo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import app.quickreply.BaseViewModel;
import app.ui.ToastUtils;
import app.feed.binding.FeedItemMainAdapter;
import app.ui.dialog.ConfirmDialog;
import app.feed.FeedListFragmentBase;
import app.feed.FeedPageModel;
import app.feed.loader.MultiTypeAdapter;
import app.util.Logger;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.loader.RecyclerListLoaderLayout;

import lib.recycler.binder.CommentClickListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class FeedHistoryListFragment extends FeedListFragmentBase {
    public static final String TAG = "FeedHistoryListFragment";
    @BindView(R.id.delete)
    public View mDeleteBtn;
    public FeedPageModel viewModel;

    @OnClick(R.id.back)
    public void finish() {
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_history_list;
    }

    @Override
    public void onLoaderLayoutBound(@NonNull LoaderLayout loaderLayout) {
        super.onLoaderLayoutBound(loaderLayout);
        ((RecyclerListLoaderLayout) loaderLayout).setEnableLoadMore(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fabRefreshEnabled = false;
    }

    @Override
    public void onLoaderStateChanged(int oldState, int newState) {
        super.onLoaderStateChanged(oldState, newState);
        Log.e(TAG, "callback onLoadStateChanged, old " + oldState + " new " + newState);
        // Runs only on a change into state 2, so repeated callbacks with the same state do not
        // scroll again.
        if (newState == 2 && oldState != newState) {
            this.recyclerView.scrollToPosition(0);
            LoaderLayout loaderLayout = this.loaderLayout;
            // A null loaderLayout counts as not empty.
            boolean emptyHistory = loaderLayout != null && loaderLayout.isDataEmpty();
            this.mDeleteBtn.setVisibility(emptyHistory ? 8 : 0);
        }
    }

    @Override
    @NonNull
    public BaseViewModel getFeedSource() {
        // The factory only runs when the fragment's ViewModel store has no FeedPageModel yet, so
        // the page type is fixed when the model is first created.
        if (this.viewModel == null) {
            this.viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
                @Override
                @NonNull
                public <T extends ViewModel> T create(@NonNull Class<T> aClass) {
                    return (T) new FeedPageModel(FeedHistoryListFragment.this.getPageType());
                }
            }).get(FeedPageModel.class);
        }
        return this.viewModel;
    }

    @Override
    public int getPageType() {
        return 14;
    }

    @Override
    public MultiTypeAdapter createAdapter() {
        Context context = getContext();
        CommentClickListener<FeedItem> clickListener = createClickListener();
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // All three item types share one feed source, click listener, page type and animation tag,
        // and the getFeedSource call here also makes viewModel non-null.
        adapter.register(FeedItemMainAdapter.createImageItem(context, getFeedSource(), clickListener, getPageType(), getAnimationTag()));
        adapter.register(FeedItemMainAdapter.createGifItem(context, getFeedSource(), clickListener, getPageType(), getAnimationTag()));
        adapter.register(FeedItemMainAdapter.createCompactVideoItem(context, getFeedSource(), clickListener, getPageType(), getAnimationTag()));
        return adapter;
    }

    @OnClick(R.id.delete)
    public void deleteHistory() {
        confirmClearHistory();
    }

    private void confirmClearHistory() {
        new ConfirmDialog(getContext()).show(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // clearAllHistory runs on an io thread because it deletes from the database. Only
                // the result is handled on the main thread.
                Observable.<Boolean>create(emitter -> {
                    emitter.onNext(FeedHistoryListFragment.this.clearAllHistory());
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(success -> {
                    // clearAllHistory returns true whenever it finishes, so a failure arrives in
                    // the error callback rather than as false.
                    if (success) {
                        ToastUtils.show(FeedHistoryListFragment.this.getContext(), FeedHistoryListFragment.this.getContext().getResources().getString(R.string.history_cleared), 0);
                        FeedHistoryListFragment.this.finish();
                    }
                }, error -> Logger.error(error, "FeedHistoryListFragment check apk update fail"));
            }
        }, getContext().getResources().getString(R.string.confirm_dialog_message), getContext().getResources().getString(R.string.cancel), getContext().getResources().getString(R.string.history_clear));
    }

    /**
     * Relies on viewModel already being set, which getFeedSource does, and clears both the stored
     * rows and the in-memory repository so the list does not keep the deleted items.
     */
    public boolean clearAllHistory() {
        AppDatabase.getInstance().historyDao().deleteAll();
        this.viewModel.getRepository().clearItems();
        return true;
    }
}
