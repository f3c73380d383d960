package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;

/**
 * the feed card of the main lists (video, picture, article, ad items)
 */
public class FeedItemMainViewHolder extends FeedItemViewHolder {
    public FeedItemMainViewHolder(View itemView, ViewGroup parent, int pageType, String title, String sourceTag) {
        super(itemView, parent, pageType, title, sourceTag);
    }
}
