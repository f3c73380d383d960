/*
 * A list row holding a group of feed items. Both comparisons return true for any other row, so
 * diffing treats it as unchanged.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

import java.util.List;

public class FeedItemListItem implements ListItem {

    public List<FeedItem> items;

    public FeedItemListItem(List<FeedItem> items) {
        this.items = items;
    }

    @Override
    public boolean areItemsSame(@NonNull ListItem o) {
        return true;
    }

    @Override
    public boolean areContentsSame(@NonNull ListItem o) {
        return true;
    }
}
