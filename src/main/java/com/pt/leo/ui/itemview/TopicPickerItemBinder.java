/*
 * Binds topic items to list rows that show the topic's small icon and name. A tap on a row reports
 * the row's position and the topic to the listener given at construction.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.feed.item.TopicItem;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Topic;

import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.ItemBinder;

/** A topic row of the topic picker: icon and name; a tap picks the topic. */
public class TopicPickerItemBinder extends ItemBinder<TopicItem, TopicPickerItemBinder.TopicPickerViewHolder> {

    public interface OnTopicClickListener {
        void onTopicClick(int position, Topic data);
    }

    /**
     * May be null; taps are then ignored.
     */
    private final OnTopicClickListener listener;

    public TopicPickerItemBinder(OnTopicClickListener listener, Context context, Class<TopicItem> itemClass) {
        super(itemClass, context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public TopicPickerViewHolder createViewHolder(ViewGroup parent) {
        return new TopicPickerViewHolder(inflate(R.layout.list_topic_picker_item, parent, false));
    }

    @Override
    public void bind(@NonNull TopicItem item, @NonNull TopicPickerViewHolder holder) {
        Topic topic = item.topic;
        holder.mSmallIconView.setImageURI(topic.icon);
        holder.mTitleView.setText(topic.topicName);
        // The listener is set again on every bind, replacing the one for the topic this reused row
        // showed before.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not bind time, so it follows any moves of the
                // row since binding. It is RecyclerView.NO_POSITION (-1) while the row is not in
                // the adapter.
                listener.onTopicClick(holder.getAdapterPosition(), topic);
            }
        });
    }

    public static class TopicPickerViewHolder extends BinderViewHolder {
        final SimpleDraweeView mSmallIconView;
        final TextView mTitleView;

        public TopicPickerViewHolder(@NonNull View itemView) {
            super(itemView);
            mSmallIconView = itemView.findViewById(R.id.topic_small_icon);
            mTitleView = itemView.findViewById(R.id.topic_title);
        }
    }
}
