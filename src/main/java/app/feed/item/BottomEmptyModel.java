package app.feed.item;

import androidx.annotation.NonNull;

/**
 * the empty row at the end of a list (one per list)
 */
public class BottomEmptyModel implements ListItem {

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        return other instanceof BottomEmptyModel;
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        return other instanceof BottomEmptyModel;
    }
}
