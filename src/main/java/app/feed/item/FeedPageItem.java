/*
 * A list row for one page of feed items, carrying its index, page number, total and items. Both
 * identity and content are decided by index alone. A changed page, total or item list under the
 * same index is therefore not reported as a content change.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.FeedItem;

import java.util.List;

public class FeedPageItem implements ListItem {

    public int index;

    public int page;

    public int total;

    public List<FeedItem> items;

    public FeedPageItem(int index, int page, int total, List<FeedItem> items) {
        this.index = index;
        this.page = page;
        this.total = total;
        this.items = items;
    }

    @Override
    public boolean areItemsSame(@NonNull ListItem o) {
        if (!(o instanceof FeedPageItem)) {
            return false;
        }
        return index == ((FeedPageItem) o).index;
    }

    @Override
    public boolean areContentsSame(@NonNull ListItem o) {
        return areItemsSame(o);
    }
}
