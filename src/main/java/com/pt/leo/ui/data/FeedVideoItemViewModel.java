/*
 * Wraps a feed item as a video view model, passing it straight to the base constructor.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class FeedVideoItemViewModel extends FeedItemViewModel {

    public FeedVideoItemViewModel(@NonNull FeedItem item) {
        super(item);
    }
}
