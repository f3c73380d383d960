/*
 * Renders each outer-list model as a horizontal pager row. createViewHolder builds a
 * PageRecyclerView with a horizontal LinearLayoutManager, its own ItemModelPagingAdapter using
 * VerticalVideoRender, and a VideoItemDelegate, then wraps them in a TopicFeedViewHolder that
 * reports back to the outer adapter. Every row created by one renderer shares its video and
 * comment-frame view pools, so inner item views can move between rows. bindView delegates to the
 * holder, and rebindView handles only topic-feed payloads.
 */
package com.pt.leo.ui.vertical;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pt.leo.ui.loader.ItemModelPagingAdapter;
import com.pt.leo.ui.vertical.monitor.MonitorEdgeEffectFactory;
import app.util.Logger;
import app.util.Trace;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import me.leo.recyclerviewadaper.ViewRenderer;

public class TopicFeedViewRender extends ViewRenderer<VerticalVideoModel, TopicFeedViewHolder> {
    private static final String TAG = "TopicFeedViewRender";
    /**
     * Shared with every VideoItemDelegate this renderer creates.
     */
    private final CompositeDisposable mCompositeDisposable;
    private final VerticalViewModel mViewModel;
    private final FragmentManager mFragmentManager;
    private final ItemModelPagingAdapter mAdapter;
    /**
     * Parent list, handed to each VideoItemDelegate.
     */
    private final RecyclerView mOutRecyclerView;
    private final RecyclerView.RecycledViewPool mVideoViewPool;
    private final RecyclerView.RecycledViewPool mCommentFrameViewPool;
    private FragmentActivity mActivity;

    public TopicFeedViewRender(@NonNull Class<VerticalVideoModel> modelType, FragmentActivity activity,
                               CompositeDisposable compositeDisposable, VerticalViewModel vm,
                               FragmentManager fragmentManager, ItemModelPagingAdapter adapter,
                               RecyclerView parentRecyclerView) {
        super(modelType);
        mActivity = activity;
        mCompositeDisposable = compositeDisposable;
        mViewModel = vm;
        mFragmentManager = fragmentManager;
        mAdapter = adapter;
        mOutRecyclerView = parentRecyclerView;
        // One pool per renderer, so every pager it creates recycles video items into the same
        // pool.
        mVideoViewPool = new RecyclerViewPoolMonitor("VideoView");
        mCommentFrameViewPool = new RecyclerViewPoolMonitor("CommentFrame");
    }

    @Override
    public void bindView(@NonNull VerticalVideoModel m, @NonNull TopicFeedViewHolder h) {
        Trace.beginSection("TopicFeedBind");
        Logger.d(TAG, "vertical bindView:" + h.getAdapterPosition());
        h.bindView(m);
        Trace.endSection();
    }

    @Override
    public void rebindView(@NonNull VerticalVideoModel m, @NonNull TopicFeedViewHolder h, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind, which resets the pager and subscribes again.
        if (payloads.isEmpty()) {
            bindView(m, h);
        } else {
            Trace.beginSection("TopicFeedReBind");
            Logger.i(TAG, "onTopic Rebind, pos:" + h.getAdapterPosition());
            // Only the first payload is examined and cast to Payload; kinds other than
            // UPDATE_TOPIC_FEED change nothing.
            Payload payload = (Payload) payloads.get(0);
            if (payload.updateType == Payload.UPDATE_TOPIC_FEED) {
                VerticalVideoModel data = (VerticalVideoModel) payload.data;
                // Returns the list with this model at its head, as stored by the holder's
                // observer.
                List<VerticalVideoModel> item = data.getTopicFeedItem();
                Logger.i(TAG, "update topic item, items:" + item.size());
                h.partialUpdateView(item);
            }
            Trace.endSection();
        }
    }

    @Override
    @NonNull
    public TopicFeedViewHolder createViewHolder(ViewGroup parent) {
        Trace.beginSection("TopicFeedCreate");
        Logger.d(TAG, "onCreateViewHolder");
        // Each row gets a fresh pager, adapter and delegate; only the two view pools are shared.
        PageRecyclerView recyclerView = new PageRecyclerView(parent.getContext());
        RecyclerView.EdgeEffectFactory edgeEffectFactory = new MonitorEdgeEffectFactory("Horizontal");
        recyclerView.setEdgeEffectFactory(edgeEffectFactory);
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setRecycledViewPool(mVideoViewPool);
        // Sets how many items this layout manager prefetches while nested inside the outer
        // scrolling list.
        verticalLayoutManager.setInitialPrefetchItemCount(2);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        VideoItemDelegate itemDelegate = new VideoItemDelegate(mActivity, mFragmentManager, mViewModel,
                mCompositeDisposable, recyclerView, mOutRecyclerView);
        ItemModelPagingAdapter selfAdapter = new ItemModelPagingAdapter();
        selfAdapter.registerRenderer(new VerticalVideoRender(VerticalVideoModel.class, itemDelegate, mCommentFrameViewPool));
        recyclerView.setupAdapter(selfAdapter, verticalLayoutManager);
        // mAdapter, the outer adapter, is passed rather than selfAdapter, so topic updates notify
        // the outer row.
        TopicFeedViewHolder viewHolder = new TopicFeedViewHolder(recyclerView, mViewModel, mAdapter, itemDelegate);
        Trace.endSection();
        return viewHolder;
    }

    /**
     * Pool that logs hits, misses and size; storage and lookup are left to
     * RecyclerView.RecycledViewPool.
     */
    private static class RecyclerViewPoolMonitor extends RecyclerView.RecycledViewPool {
        private static final String TAG = "RecyclerViewPoolMonitor";
        private final String source;

        private RecyclerViewPoolMonitor(String s) {
            source = s;
            // Raises the cap for view type 0 to 10, and putRecycledView logs only type 0's count.
            setMaxRecycledViews(0, 10);
        }

        @Nullable
        @Override
        public RecyclerView.ViewHolder getRecycledView(int viewType) {
            RecyclerView.ViewHolder recycledView = super.getRecycledView(viewType);
            Logger.d(TAG, source + ", getPooledViewHolder, viewType:" + viewType + ", " + (recycledView == null ? "miss cache" : "hit cache"));
            return recycledView;
        }

        @Override
        public void putRecycledView(RecyclerView.ViewHolder scrap) {
            super.putRecycledView(scrap);
            Logger.d(TAG, source + ", setPooledViewHolder, poolSize:" + getRecycledViewCount(0));
        }

        @Override
        public void clear() {
            super.clear();
            Logger.d(TAG, source + ", clear view pool");
        }
    }
}
