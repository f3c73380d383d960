/*
 * Holds one outer-list row: a horizontal PageRecyclerView showing a topic's feed, with the row's
 * own model first. bindView resets the pager, fills its inner adapter and subscribes to the view
 * model's topic-feed LiveData. Each emission is stored on the model and posted as an
 * UPDATE_TOPIC_FEED payload to the outer adapter, which routes back into partialUpdateView through
 * TopicFeedViewRender. onActive and onLeave attach and detach the visibility and topic observers
 * so that the active row keeps listening. Page changes trigger load-more near the end.
 */
package com.pt.leo.ui.vertical;

import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.pt.leo.ui.itemview.ExposureTrackViewHolder;
import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import app.util.Logger;
import app.util.Trace;
import app.util.ResourceUtil;
import com.xiaomi.exlivedata.LiveData;

import java.util.List;

import me.leo.recyclerviewadaper.ViewHolder;

public class TopicFeedViewHolder extends ViewHolder implements PageViewHolder {

    private static final String TAG = "TopicFeedViewHolder";

    /**
     * Outer adapter that contains this row; it receives notifyItemChanged with a topic payload.
     */
    private final ItemModelPagingAdapter mSelfAdapter;
    private final PageRecyclerView mPager;
    private final VerticalViewModel vm;
    private final LifecycleOwner mLifecycleOwner;
    /**
     * Inner adapter of the horizontal pager, taken from mPager rather than created here.
     */
    private final ItemModelPagingAdapter mItemAdapter;
    /**
     * Defers the outer notify to a later message rather than running it inside the LiveData
     * callback.
     */
    private final Handler mHandler = new Handler();
    private VerticalVideoModel mItemData;
    /**
     * Kept so onActive can reattach the same observer after onLeave removed it.
     */
    private Observer<List<VerticalVideoModel>> mTopicFeedItemObserver;
    private VideoItemDelegate mItemDelegate;


    public TopicFeedViewHolder(PageRecyclerView itemView, VerticalViewModel viewModel, ItemModelPagingAdapter selfAdapter, VideoItemDelegate delegate) {
        super(itemView);
        mItemDelegate = delegate;
        mLifecycleOwner = ResourceUtil.getLifecycleOwner(itemView.getContext());
        mPager = itemView;
        mItemAdapter = mPager.getAdapter();
        mSelfAdapter = selfAdapter;
        vm = viewModel;
        // The delegate is told about the page first, then this holder's own bookkeeping runs.
        mPager.setOnVerticalPageChangeCallback(new PageRecyclerView.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mItemDelegate.onPageSelected(position);
                TopicFeedViewHolder.this.onPageSelected(position);
            }
        });
    }

    @Override
    public void onActive() {
        Logger.i(TAG, "VerticalActive,pos:" + getAdapterPosition());
        mPager.onNestViewResume();
        // Forwards fragment visibility to whichever inner page is current, if it tracks exposure;
        // onLeave removes this observer.
        vm.getFragmentVisibleState().observe(mLifecycleOwner, visible -> {
            PageViewHolder currentViewHolder = mPager.getCurrentViewHolder();
            if(currentViewHolder instanceof ExposureTrackViewHolder){
                ((ExposureTrackViewHolder)currentViewHolder).setFragmentVisible(visible);
            }
        });
        if (mItemData != null) {
            LiveData<List<VerticalVideoModel>> topicObservable = vm.getExistTopicFeedItem(mItemData);
            // Reattaches only when an observable exists, nothing observes it yet and bindView has
            // built an observer, so subscriptions are not duplicated.
            if (topicObservable != null && !topicObservable.hasObservers() && mTopicFeedItemObserver != null) {
                Logger.i(TAG, "reconnect topic observer, pos:" + getAdapterPosition());
                topicObservable.observe(mLifecycleOwner, mTopicFeedItemObserver);
            }
        }
    }

    @Override
    public void onLeave() {
        Logger.i(TAG, "VerticalLeave, pos:" + getAdapterPosition());
        vm.getFragmentVisibleState().removeObservers(mLifecycleOwner);
        // Requires bindView to have set mItemData; a null topic means observeTopicFeedItem
        // registered nothing.
        if (mItemData.getTopic() != null) {
            Logger.i(TAG, "disconnect topic observer, pos:" + getAdapterPosition());
            vm.getTopicFeedItem(mItemData).removeObservers(mLifecycleOwner);
        }
        mPager.onNestViewPause();
    }

    @Override
    public void onParentViewPause() {
        mPager.onViewPause();
    }

    @Override
    public void onParentViewResume() {
        mPager.onViewResume();
    }

    /**
     * Records the selected horizontal page on the model and requests more topic items when within
     * three of the end: with 10 items, selecting page 7 gives 7 + 3 >= 10 and loads more, while
     * page 6 does not.
     */
    private void onPageSelected(int newPagePosition) {
        Trace.beginSection("TopicFeedViewHolder#onPageSelected");
        if (mItemData == null) {
            return;
        }
        // Reselecting the stored page returns early, so no duplicate load-more is requested for
        // it.
        if (mItemData.getHorizontalSelectedPos() == newPagePosition) {
            Logger.d(TAG, "same vertical page.");
            return;
        }
        mItemData.setHorizontalSelectedPos(newPagePosition);
        // 快滑到底时加载更多
        if (newPagePosition + 3 >= mItemAdapter.getItemCount()) {
            Logger.i(TAG, "load more topic feed, current pos:" + newPagePosition);
            vm.loadMoreTopicFeedItem(mItemData.getFeedItem());
        }
        Trace.endSection();
    }

    /**
     * getTopicFeedItem already puts this model at the head of the list. The delegate and pager are
     * reset before new items arrive, and the outer position is stored for the inner renderer's
     * logging.
     */
    public void bindView(VerticalVideoModel newData) {
        mItemData = newData;
        List<VerticalVideoModel> item = mItemData.getTopicFeedItem();
        mItemDelegate.reset();
        mPager.resetView(true);
        mItemData.mVerticalPos = getAdapterPosition();
        partialUpdateView(item);
        observeTopicFeedItem();
    }

    /**
     * Replaces the pager's items; TopicFeedViewRender.rebindView also calls it when a topic
     * payload arrives.
     */
    public void partialUpdateView(List<VerticalVideoModel> data) {
        mItemAdapter.setItems(data);
    }

    private void observeTopicFeedItem() {
        VerticalVideoModel data = mItemData;
        // Captured now, so the posted notify targets this position even if the row has moved
        // since.
        int pos = getAdapterPosition();
        if (data.getTopic() == null) {
            Logger.i(TAG, "topic is NULL, skip observe, pos:" + getAdapterPosition());
            return;
        }
        Logger.i(TAG, "observe topic feed, pos:" + pos + ", id:" + data.getFeedId());
        mTopicFeedItemObserver = new Observer<List<VerticalVideoModel>>() {
            @Override
            public void onChanged(List<VerticalVideoModel> feedList) {
                Logger.i(TAG, "topic data loaded:" + feedList.size() + ", pos:" + getAdapterPosition());
                // Overwrites the model's list; a later getTopicFeedItem re-inserts this model at
                // index 0 if it is absent.
                data.setTopicFeedItem(feedList);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Payload payload = new Payload(Payload.UPDATE_TOPIC_FEED, data);
                        Logger.i(TAG, "notify data changed, pos:" + pos);
                        mSelfAdapter.notifyItemChanged(pos, payload);
                    }
                });
            }
        };
        vm.getTopicFeedItem(data).observe(mLifecycleOwner, mTopicFeedItemObserver);
    }
}
