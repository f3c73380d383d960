package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

/** A feed item that is an ad (its {@code adMetaData} is set): picture and video ads. */
public abstract class AdBaseItemViewModel extends FeedItemViewModel {
    public AdBaseItemViewModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
