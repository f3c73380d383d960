/*
 * Renders video feed items in the small topic-video mode. The single factory fixes the layout and
 * the FeedVideoItemModel class. Every created holder gets the entrance type and the content-click
 * listener. Binding only hands the item's feedItem to the holder.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.data.FeedItemModel;
import com.pt.leo.ui.data.FeedVideoItemModel;
import com.pt.leo.ui.itemview.FeedItemTopicSmallModelViewHolder.OnClickContentListener;

import me.leo.recyclerviewadaper.ViewRenderer;

public class FeedItemTopicSmallModelBinder<M extends FeedItemModel> extends
        ViewRenderer<M, FeedItemTopicSmallModelViewHolder> {

    private int layoutId;
    private OnClickContentListener clickContentListener;
    private int entranceType;

    /**
     * The entrance type and listener are stored here and reach only holders created afterwards.
     */
    public static FeedItemTopicSmallModelBinder createVideoSmallModeViewBinder(Context context,
            int entranceType, OnClickContentListener clickContentListener) {
        return new FeedItemTopicSmallModelBinder(R.layout.card_feed_video_smallvideomodel,
                FeedVideoItemModel.class, context, entranceType, clickContentListener);
    }

    public FeedItemTopicSmallModelBinder(@NonNull int layoutId, @NonNull Class<M> modelClass,
            @NonNull Context context, int entranceType, OnClickContentListener clickListener) {
        super(modelClass, context);
        this.layoutId = layoutId;
        this.entranceType = entranceType;
        this.clickContentListener = clickListener;
    }

    @Override
    public void bindView(@NonNull M model, @NonNull FeedItemTopicSmallModelViewHolder holder) {
        // Only the feed item is passed on; the renderer adds no callbacks or visibility tracking
        // at bind time.
        holder.bindView(model.feedItem);
    }

    @NonNull
    @Override
    public FeedItemTopicSmallModelViewHolder createViewHolder(ViewGroup parent) {
        return new FeedItemTopicSmallModelViewHolder(inflate(layoutId, parent), entranceType,
                clickContentListener);
    }
}
