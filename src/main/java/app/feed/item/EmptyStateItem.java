package app.feed.item;

import androidx.annotation.NonNull;

/**
 * the empty state of a list without items (one per list)
 */
public class EmptyStateItem implements ListItem {

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        return other instanceof EmptyStateItem;
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        return other instanceof EmptyStateItem;
    }
}
