/*
 * A load-more row that takes part in list diffing. Content equality is only ever true against
 * another LoadMoreIndicator.
 */
package app.feed.item;

import androidx.annotation.NonNull;

public class LoadMoreIndicator implements ListItem {

    @Override
    public boolean areItemsSame(@NonNull ListItem o) {
        return o instanceof FollowHeaderItem;
    }

    @Override
    public boolean areContentsSame(@NonNull ListItem o) {
        if (o instanceof LoadMoreIndicator) {
            return areItemsSame(o);
        }
        return false;
    }
}
