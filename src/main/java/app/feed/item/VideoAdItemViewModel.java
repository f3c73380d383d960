/*
 * Row view model for video ads. FeedItemViewModel.create picks it when adMetaData reports
 * isVideo().
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class VideoAdItemViewModel extends AdBaseItemViewModel {

    public VideoAdItemViewModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
