/*
 * A detail-page row for one section of a content item, with the item's like count, comment count
 * and like state copied in when the row is built.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

/** A row of the detail page around its content: the author bar, the like row, the comments' title. */
public class DetailSectionItem implements ListItem {
    /**
     * One content item gives several rows, told apart by this section value as well as by the
     * item.
     */
    public static final int HEADER = 0;
    public static final int LIKE = 1;
    public static final int DIVIDER = 2;

    public final int section;
    public final FeedItem feedItem;
    public final long likeCount;
    public final long commentCount;
    public final boolean liked;

    public DetailSectionItem(int section, FeedItem feedItem) {
        this.section = section;
        this.feedItem = feedItem;
        // The values are copied here rather than read at diff time. If two rows shared one
        // FeedItem object, both sides would always read equal values. For example, a like count of
        // 10 in the old row and 11 in the new one makes areContentsTheSame false.
        likeCount = feedItem.likeCount;
        commentCount = feedItem.commentCount;
        liked = feedItem.isLike;
    }

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        return other instanceof DetailSectionItem && ((DetailSectionItem) other).section == section
                && FeedItem.isSameItem(feedItem, ((DetailSectionItem) other).feedItem);
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        if (!areItemsTheSame(other)) return false;
        DetailSectionItem o = (DetailSectionItem) other;
        return o.likeCount == likeCount && o.commentCount == commentCount && o.liked == liked;
    }
}
