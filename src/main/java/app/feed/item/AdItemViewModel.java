/*
 * Row view model for a non-video ad. FeedItemViewModel.create picks it when adMetaData is present
 * and isVideo() is false.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class AdItemViewModel extends AdBaseItemViewModel {

    public AdItemViewModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
