/*
 * Base class for video cards in horizontal rows. The constructor finds the cover and title views
 * and applies any fixed sizes the four size hooks return. Taps reach onItemClick only once an item
 * is bound, and by default open the item's detail page with the page's entrance type as source.
 * bind and bindItem store the item and fill in the cover and title.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.navigation.NavigationHelper;
import app.quickreply.BaseViewModel;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;

/**
 * a video of a horizontal video row: its cover and title; a tap opens it
 */
public class SimpleVideoCoverViewHolder extends LifecycleViewHolder {

    public final BaseViewModel viewModel;
    public FeedItem feedItem;
    public final SimpleDraweeView coverView;
    public final TextView titleView;

    public SimpleVideoCoverViewHolder(@NonNull View itemView, BaseViewModel viewModel) {
        super(itemView);
        this.viewModel = viewModel;
        ButterKnife.bind(this, itemView);
        coverView = itemView.findViewById(R.id.video_cover);
        titleView = itemView.findViewById(R.id.title);
        // The size hooks run inside this constructor, before a subclass's fields are initialized,
        // so overrides must return values that need no instance state.
        int width = getItemWidth(), height = getItemHeight();
        // Both sizes must be positive; if either is 0, the layout's own size is kept.
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // A view inflated without a parent has no layout params yet, so new ones are created.
            if (params == null) {
                params = new ViewGroup.LayoutParams(width, height);
            }
            params.width = width;
            params.height = height;
            itemView.setLayoutParams(params);
        }
        int coverWidth = getCoverWidth(), coverHeight = getCoverHeight();
        if (coverView != null && coverWidth > 0 && coverHeight > 0) {
            ViewGroup.LayoutParams params = coverView.getLayoutParams();
            params.width = coverWidth;
            params.height = coverHeight;
            coverView.setLayoutParams(params);
        }
        itemView.setOnClickListener(v -> {
            // Taps before the first bind do nothing.
            if (feedItem != null) {
                onItemClick();
            }
        });
    }

    /** the item's size in the row; 0: as its layout says */
    public int getItemWidth() {
        return 0;
    }

    public int getItemHeight() {
        return 0;
    }

    /** the cover's size; 0: as its layout says */
    public int getCoverWidth() {
        return 0;
    }

    public int getCoverHeight() {
        return 0;
    }

    /** the entrance type the detail page opened from this row is counted under */
    public int getPageSource() {
        return viewModel != null ? viewModel.getEntranceType() : 0;
    }

    public void onItemClick() {
        NavigationHelper.openFeedDetailWithFlags(itemView.getContext(), feedItem, getPageSource(), 0);
    }

    public void bind(FeedItem item) {
        bindItem(item);
    }

    public void bindItem(FeedItem item) {
        feedItem = item;
        if (coverView != null && item.videoInfo != null) {
            coverView.setImageURI(item.videoInfo.coverUrl);
        }
        if (titleView != null) {
            // If the video info or its description is missing, the title falls back to the item's
            // related-video title.
            titleView.setText(item.videoInfo != null && item.videoInfo.desc != null ? item.videoInfo.desc : item.getRelatedVideoTitle());
        }
    }

    @Override
    public FeedItem getFeedItem() {
        return feedItem;
    }
}
