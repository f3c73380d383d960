/*
 * Binds TopicItem topics into followed-topic rows built from card_my_followed_topic_item. When a
 * row is recycled, the holder's releasable is released.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.feed.item.TopicItem;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.TopicListItemViewHolder;

import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.ItemBinder;

public class TopicListAdapter extends ItemBinder<TopicItem, TopicListItemViewHolder> {

    public LifecycleOwner owner;

    public TopicListAdapter(LifecycleOwner owner) {
        super(TopicItem.class);
        this.owner = owner;
    }

    /**
     * The superclass runs first, then the release. The type check skips holders of any other type
     * that arrive through the BinderViewHolder parameter.
     */
    @Override
    public void onViewRecycled(@NonNull BinderViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof TopicListItemViewHolder) {
            ((TopicListItemViewHolder) holder).releasable.release();
        }
    }

    @Override
    public void bind(@NonNull TopicItem item, @NonNull TopicListItemViewHolder holder) {
        holder.bind(item.topic);
    }

    @NonNull
    @Override
    public TopicListItemViewHolder createViewHolder(ViewGroup parent) {
        View root = inflate(R.layout.card_my_followed_topic_item, parent, false);
        return new TopicListItemViewHolder(root);
    }
}
