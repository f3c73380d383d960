/*
 * Binds the topic detail header. Each TopicItem's topic is passed, with the TopicDetailViewModel,
 * to a TopicDetailHeaderViewHolder built from item_topic_detail_header. The static create factory
 * is the same as calling the constructor.
 */
package app.feed.binding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.TopicDetailViewModel;
import app.feed.item.TopicItem;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.TopicDetailHeaderViewHolder;

import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.ItemBinder;

public class TopicDetailHeaderAdapter extends ItemBinder<TopicItem, TopicDetailHeaderViewHolder> {

    public TopicDetailViewModel headerHandler;

    public static TopicDetailHeaderAdapter create(Context context, TopicDetailViewModel handle) {
        return new TopicDetailHeaderAdapter(context, handle);
    }

    public TopicDetailHeaderAdapter(Context context, TopicDetailViewModel handle) {
        super(TopicItem.class, context);
        this.headerHandler = handle;
    }

    /**
     * Only defers to the superclass; unlike TopicListAdapter, no extra release happens for this
     * header.
     */
    @Override
    public void onViewRecycled(@NonNull BinderViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void bind(@NonNull TopicItem item, @NonNull TopicDetailHeaderViewHolder holder) {
        holder.bind(item.topic, headerHandler);
    }

    @NonNull
    @Override
    public TopicDetailHeaderViewHolder createViewHolder(ViewGroup parent) {
        View root = inflate(R.layout.item_topic_detail_header, parent, false);
        return new TopicDetailHeaderViewHolder(root);
    }
}
