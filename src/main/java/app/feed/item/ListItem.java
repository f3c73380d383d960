package app.feed.item;

import androidx.annotation.NonNull;

/**
 * an item of a feed list; the list adapters diff items with {@link #areItemsTheSame} and
 * {@link #areContentsTheSame}. Items written against older names override
 * {@code areItemsSame}/{@code isSameItem} (and the content pair): each name falls through to the next.
 */
public interface ListItem {

    default boolean areItemsTheSame(@NonNull ListItem other) {
        return areItemsSame(other);
    }

    default boolean areItemsSame(@NonNull ListItem other) {
        return isSameItem(other);
    }

    default boolean isSameItem(@NonNull ListItem other) {
        return equals(other);
    }

    default boolean areContentsTheSame(@NonNull ListItem other) {
        return areContentsSame(other);
    }

    default boolean areContentsSame(@NonNull ListItem other) {
        return isSameContent(other);
    }

    default boolean isSameContent(@NonNull ListItem other) {
        return areItemsTheSame(other);
    }
}
