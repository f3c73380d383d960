/*
 * Wraps a feed item as a picture view model, passing it straight to the base constructor.
 */
package com.pt.leo.ui.data;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class FeedPictureItemViewModel extends FeedItemViewModel {

    public FeedPictureItemViewModel(@NonNull FeedItem item) {
        super(item);
    }
}
