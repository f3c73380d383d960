/*
 * Feed item model that the factory picks for article entries and as its fallback; all comparison
 * logic is inherited unchanged.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class FeedArticleItemViewModel extends FeedItemViewModel {

    public FeedArticleItemViewModel(@NonNull FeedItem item) {
        super(item);
    }
}
