/*
 * A FeedItemViewModel that also records an index given at construction. Its diff methods do not
 * use that index.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class IndexedFeedItemViewModel extends FeedItemViewModel {

    public int index;

    public IndexedFeedItemViewModel(@NonNull FeedItem feedItem, int index) {
        super(feedItem);
        this.index = index;
    }
}
