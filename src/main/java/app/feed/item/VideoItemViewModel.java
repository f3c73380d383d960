/*
 * Row view model for video items without a topic guide and without article or picture info.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class VideoItemViewModel extends FeedItemViewModel {

    public VideoItemViewModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
