/*
 * A list row for a related-videos container. It is built either from a container or from a detail
 * item's FeedItem.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

public class RelatedContainerItem implements ListItem {

    public RelatedVideosContainer container;
    /** the detail page's item whose series this row shows */
    public FeedItem feedItem;

    public RelatedContainerItem(RelatedVideosContainer container) {
        this.container = container;
    }

    public RelatedContainerItem(FeedItem feedItem) {
        this.feedItem = feedItem;
    }

    @Override
    public boolean areItemsSame(@NonNull ListItem o) {
        if (!(o instanceof RelatedContainerItem)) {
            return false;
        }
        RelatedContainerItem other = (RelatedContainerItem) o;
        // With a container, rows match by container equality, meaning same indexInFeedRepo and
        // videos. Without one, the other row must also lack a container and hold the very same
        // FeedItem reference.
        return container != null ? container.equals(other.container) : other.container == null && feedItem == other.feedItem;
    }

    @Override
    public boolean areContentsSame(@NonNull ListItem o) {
        return areItemsSame(o);
    }
}
