/*
 * Binds official topic group items. Each row is a TopicGroupOfficialItemViewHolder inflated from
 * card_topic_group_official, and binding hands it only the item's group, so no other field of the
 * item is used here.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.TopicGroupOfficialItem;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.TopicGroupOfficialItemViewHolder;

import lib.recycler.binder.ItemBinder;

public class TopicGroupOfficialAdapter extends ItemBinder<TopicGroupOfficialItem, TopicGroupOfficialItemViewHolder> {

    public TopicGroupOfficialAdapter() {
        super(TopicGroupOfficialItem.class);
    }

    @Override
    public void bind(@NonNull TopicGroupOfficialItem item, @NonNull TopicGroupOfficialItemViewHolder holder) {
        holder.bind(item.group);
    }

    @NonNull
    @Override
    public TopicGroupOfficialItemViewHolder createViewHolder(ViewGroup parent) {
        View root = inflate(R.layout.card_topic_group_official, parent, false);
        return new TopicGroupOfficialItemViewHolder(root);
    }

}
