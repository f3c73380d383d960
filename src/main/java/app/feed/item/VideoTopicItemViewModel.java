package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

/** A video feed item with a topic guide. */
public class VideoTopicItemViewModel extends FeedItemViewModel {
    /**
     * Only its type sets it apart from FeedItemViewModel.
     */
    public VideoTopicItemViewModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
