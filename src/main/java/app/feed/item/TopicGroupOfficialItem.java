/*
 * One banner-group row per page: any two such rows are the same row, rebound only when their
 * banner lists differ.
 */
package app.feed.item;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.OfficialItem;

import java.util.List;

/** the official banners at the top of a topic group page */
public class TopicGroupOfficialItem implements ListItem {
    public final List<OfficialItem> group;

    public TopicGroupOfficialItem(List<OfficialItem> group) {
        this.group = group;
    }

    @Override
    public boolean areItemsTheSame(@NonNull ListItem other) {
        return other instanceof TopicGroupOfficialItem;
    }

    @Override
    public boolean areContentsTheSame(@NonNull ListItem other) {
        // List.equals compares element by element in order, so the same banners in another order
        // count as changed.
        return other instanceof TopicGroupOfficialItem && group.equals(((TopicGroupOfficialItem) other).group);
    }
}
