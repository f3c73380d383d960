/*
 * Shows one topic video as a cover and a title, and reports each tap to the listener given at
 * construction. The tap passes the last bound item and the holder's adapter position at tap time.
 * bindItem stores the item, which both the click handler and getFeedItem read, so a tap before any
 * bind passes a null item.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;

/**
 * a video of a topic's grid: its cover and title; a tap opens the topic's videos at it
 */
public class FeedItemTopicSmallModelViewHolder extends LifecycleViewHolder {

    public interface OnItemClickListener {
        void onItemClick(FeedItem item, int position);
    }

    public final int pageType;
    public final OnItemClickListener listener;
    public final SimpleDraweeView coverView;
    public final TextView titleView;
    public FeedItem feedItem;

    public FeedItemTopicSmallModelViewHolder(@NonNull View itemView, int pageType, OnItemClickListener listener) {
        super(itemView);
        this.pageType = pageType;
        this.listener = listener;
        coverView = itemView.findViewById(R.id.video_cover);
        titleView = itemView.findViewById(R.id.title);
        itemView.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onItemClick(feedItem, getAdapterPosition());
            }
        });
    }

    public void bindItem(FeedItem item) {
        feedItem = item;
        // Both the cover and the title depend on videoInfo: an item without it passes null for
        // each instead of throwing.
        coverView.setImageURI(item.videoInfo != null ? item.videoInfo.coverUrl : null);
        titleView.setText(item.videoInfo != null ? item.videoInfo.desc : null);
    }

    @Override
    public FeedItem getFeedItem() {
        return feedItem;
    }
}
