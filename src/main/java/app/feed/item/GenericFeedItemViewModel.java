/*
 * A concrete FeedItemViewModel that adds nothing; FeedItemViewModel.create never returns it.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class GenericFeedItemViewModel extends FeedItemViewModel {

    public GenericFeedItemViewModel(@NonNull FeedItem feedItem) {
        super(feedItem);
    }
}
