/*
 * Renders each topic-feed model inside the horizontal pager as a VideoViewHolder, binding through
 * a shared VideoItemViewDelegate. An item view comes from the VideoViewPool singleton first and is
 * inflated only when none is returned, while comment frames use the pool given at construction.
 * rebindView maps Payload kinds to partial holder updates, and recycled holders get
 * onViewRecycled.
 */
package com.pt.leo.ui.vertical;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pt.leo.R;
import app.util.Logger;
import app.util.Trace;

import java.util.List;

import me.leo.recyclerviewadaper.ViewHolder;
import me.leo.recyclerviewadaper.ViewRenderer;

public class VerticalVideoRender extends ViewRenderer<VerticalVideoModel, VideoViewHolder> {
    private static final String TAG = "VerticalVideoRender";
    private final VideoItemViewDelegate mViewDelegate;
    private final RecyclerView.RecycledViewPool mCommentFramePool;
    /**
     * Outer row position, refreshed whenever position 0 binds; used only in the log line.
     */
    private int mVerticalPos;

    VerticalVideoRender(@NonNull Class<VerticalVideoModel> modelType,
                        VideoItemViewDelegate viewDelegate) {
        // Without a shared pool, this renderer gets its own comment-frame pool.
        this(modelType, viewDelegate, new RecyclerView.RecycledViewPool());
    }

    VerticalVideoRender(@NonNull Class<VerticalVideoModel> modelType,
                        VideoItemViewDelegate viewDelegate,
                        RecyclerView.RecycledViewPool commentFramePool) {
        super(modelType);
        mViewDelegate = viewDelegate;
        mCommentFramePool = commentFramePool;
    }

    @Override
    public void bindView(@NonNull VerticalVideoModel m, @NonNull VideoViewHolder h) {
        Trace.beginSection("VerticalVideoBind");
        // Position 0 holds the row's own model, which carries mVerticalPos from
        // TopicFeedViewHolder.bindView.
        if (h.getAdapterPosition() == 0) {
            mVerticalPos = m.mVerticalPos;
        }
        Logger.d(TAG, "horizontal bind view, (" + mVerticalPos + "," + h.getAdapterPosition() + ")");
        h.bindViewHolder(m, mViewDelegate);
        Trace.endSection();
    }

    @Override
    public void rebindView(@NonNull VerticalVideoModel currentData, @NonNull VideoViewHolder h, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()){
            bindView(currentData, h);
        } else {
            Trace.beginSection("VerticalVideoReBind");
            Object payload = payloads.get(0);
            // Only the first payload is read, and payloads that are not a Payload are ignored.
            if (!(payload instanceof Payload)) {
                return;
            }
            Payload p = (Payload) payload;
            // Kinds are matched exactly: UPDATE_ALL (3) is its own branch rather than running both
            // the follow and comment branches, and UPDATE_TOPIC_FEED matches none.
            if (p.updateType == Payload.UPDATE_FOLLOW) {
                // Follow payloads carry a boxed Integer status.
                int followStatus = (int) p.data;
                h.partialUpdateFollowState(followStatus);
            } else if (p.updateType == Payload.UPDATE_COMMENT) {
                VerticalVideoModel feedItemData = (VerticalVideoModel) p.data;
                h.partialUpdateComment(feedItemData);
            } else if (p.updateType == Payload.UPDATE_ALL) {
                h.partialUpdateAll((VerticalVideoModel) p.data);
            }
            Trace.endSection();
        }
    }

    @Override
    @NonNull
    public VideoViewHolder createViewHolder(ViewGroup parent) {
        Trace.beginSection("VerticalVideoCreate");
        VideoViewHolder viewHolder;
        Logger.d(TAG, "create VideoViewHolder");
        // A null from the pool falls back to inflating the layout.
        View itemView = VideoViewPool.getInstance().acquire();
        if (itemView == null) {
            itemView = inflate(R.layout.vertical_new_video_item_layout, parent, false);
        }
        viewHolder = new VideoViewHolder(itemView, mCommentFramePool);
        Trace.endSection();
        return viewHolder;
    }

    @Override
    public void viewRecycled(@NonNull ViewHolder h) {
        // Holder types other than VideoViewHolder are ignored.
        if (h instanceof  VideoViewHolder) {
            ((VideoViewHolder) h).onViewRecycled();
        }
    }
}
