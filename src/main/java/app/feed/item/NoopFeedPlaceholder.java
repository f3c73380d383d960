/*
 * A placeholder row that never matches any other row. Diffing therefore always treats it as new.
 */
package app.feed.item;

import androidx.annotation.NonNull;

public class NoopFeedPlaceholder implements ListItem {

    @Override
    public boolean areItemsSame(@NonNull ListItem o) {
        return false;
    }

    @Override
    public boolean areContentsSame(@NonNull ListItem o) {
        return false;
    }
}
