package app.feed.item;

import androidx.annotation.NonNull;

/**
 * the load-more row at the end of a list (one per list)
 */
public class MoreItem implements ListItem {

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        // A list has one load-more row, so any two are the same item with the same content.
        return other instanceof MoreItem;
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        return other instanceof MoreItem;
    }
}
