/*
 * The header row of the follow-recommendation list. There is only one header, so any two headers
 * are the same item, and a changed type rebinds it.
 */
package app.feed.item;

import androidx.annotation.NonNull;

/**
 * the header of the follow-recommendation list; {@link #type} picks its text
 */
public class FollowHeaderItem implements ListItem {

    public final int type;

    public FollowHeaderItem(int type) {
        this.type = type;
    }

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        return other instanceof FollowHeaderItem;
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        return other instanceof FollowHeaderItem && ((FollowHeaderItem) other).type == type;
    }
}
