/*
 * List item showing a title, which defaults to the message title string resource; it reports no
 * match against any item, so it is never treated as the same or unchanged.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.App;
import com.pt.leo.R;

public class TextItem implements ListItem {

    public String title;

    public TextItem() {
        this.title = App.getInstance().getResources().getString(R.string.title_activity_message);
    }

    public TextItem(String title) {
        this.title = title;
    }

    @Override
    public boolean areItemsSame(@NonNull ListItem o) {
        return false;
    }

    @Override
    public boolean areContentsSame(@NonNull ListItem o) {
        return false;
    }
}
