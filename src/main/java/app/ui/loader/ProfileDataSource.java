/*
 * Turns each loaded user of a paged list into a profile list item, in the order loaded.
 */
package app.ui.loader;

import app.feed.item.BaseProfileItem;
import app.feed.item.ListItem;
import app.feed.loader.DataSource;
import app.repository.ProfileLoader;

import com.pt.leo.api.model.ProfileInfo;

import java.util.ArrayList;
import java.util.List;

/** Users of a list (fans, follows) as list items. */
public class ProfileDataSource extends DataSource<ProfileInfo> {
    public ProfileDataSource(ProfileLoader repository) {
        super(repository);
    }

    @Override
    public List<ListItem> toItems(List<ProfileInfo> data) {
        List<ListItem> items = new ArrayList<>();
        // Null data gives an empty list rather than null, so callers can always add to or count
        // the result.
        if (data != null) for (ProfileInfo info : data) items.add(new BaseProfileItem(info));
        return items;
    }
}
