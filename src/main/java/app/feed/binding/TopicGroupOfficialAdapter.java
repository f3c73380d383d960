package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.TopicGroupOfficialItem;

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
        View root = inflate(2131558491, parent, false);
        return new TopicGroupOfficialItemViewHolder(root);
    }

}
