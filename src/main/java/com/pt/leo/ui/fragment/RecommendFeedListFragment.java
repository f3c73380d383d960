/*
 * Recommended-feed list that adds three behaviours on top of its parent's adapter, loader and
 * lifecycle. When new items are inserted at the top while the list is already showing its first
 * row, it smooth-scrolls so they stay in view. When the publish-state LiveData emits true, it
 * refreshes the loader and shows a toast. Between onCreate and onDestroy it receives DeleteContent
 * events and removes the matching item from the repository, but only when the entrance type is 2.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.pt.leo.R;
import com.pt.leo.data.DeleteContent;
import com.pt.leo.repository.PublishPostManager;
import com.pt.leo.ui.ToastHelper;
import com.pt.leo.ui.loader.FeedListLoader;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全量推荐列表
 */
public class RecommendFeedListFragment extends MainFeedListFragment {

    @Override
    protected ItemModelPagingAdapter createMultiTypeAdapter() {
        final ItemModelPagingAdapter adapter = super.createMultiTypeAdapter();
        adapter.setUpdateCallback(new ListUpdateCallback() {

            @Override
            public void onInserted(int position, int count) {

                // Stays -1 when there is no RecyclerView or its layout manager is not linear, so
                // the check below then never scrolls.
                int firstVisibleItemPosition = -1;
                if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    firstVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                }

                // For example, 5 items inserted at index 0 while the user is on row 3 leave the
                // view where it is; the scroll happens only if row 0 is visible.
                if (position == 0 && count > 0 && firstVisibleItemPosition == 0) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onRemoved(int position, int count) {

            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {

            }

            @Override
            public void onChanged(int position, int count, @Nullable Object payload) {

            }
        });
        return adapter;
    }

    @Override
    protected ItemModelLoader createLoader() {

        ItemModelLoader loader = super.createLoader();
        if (loader instanceof FeedListLoader) {

            final FeedListLoader feedListLoader = (FeedListLoader) loader;
            final RecommendFeedListFragment fragment = this;
            // The observer is bound to this fragment's lifecycle, so LiveData stops delivering to
            // it once the fragment is destroyed.
            PublishPostManager.getInstance().getPublishStateLiveData().observe(this, aBoolean -> {

                // Only a true emission refreshes the loader and toasts; false emissions do
                // nothing.
                if (aBoolean) {

                    feedListLoader.notifyDataSetChanged();

                    ToastHelper.show(fragment.getContext(), fragment.getResources().getString(aBoolean ? R.string.publish_success : R.string.publish_failed), Toast.LENGTH_SHORT);
                }

            });
        }
        return loader;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach this fragment only between the
        // two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN mode delivers the event on the Android main thread, so the repository deletion runs
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteContentMessage(DeleteContent deleteContent) {
        if (getEntranceType() != 2) {    //全量推荐页
            return;
        }

        // A null event, an empty id, or a missing view model or repository is silently ignored.
        if (deleteContent != null && !TextUtils.isEmpty(deleteContent.getId())) {
            if (this.mFeedListViewModel != null && this.mFeedListViewModel.mFeedListRepository != null) {
                this.mFeedListViewModel.mFeedListRepository.deleteItem(deleteContent.getId());
            }
        }
    }
}
