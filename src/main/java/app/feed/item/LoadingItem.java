package app.feed.item;

import androidx.annotation.NonNull;

/**
 * the loading row of a list (one per list)
 */
public class LoadingItem implements ListItem {

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        return other instanceof LoadingItem;
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        return other instanceof LoadingItem;
    }
}
