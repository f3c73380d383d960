/*
 * Shows topics in a picker list, each row with a small icon, a name and an optional section
 * header, and reports taps to a listener. onCreateViewHolder inflates list_topic_picker_item, and
 * the holder looks up its three views once. onBindViewHolder casts the item's entity data to Topic
 * and fills those views.
 */
package com.pt.leo.ui.itemview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Topic;
import com.pt.leo.ui.data.UIItem;

import com.drakeet.multitype.ItemViewBinder;

public class TopicPickerItemViewBinder extends ItemViewBinder<UIItem, TopicPickerItemViewBinder.TopicPickerViewHolder> {

    /**
     * May be null, in which case clicks are ignored.
     */
    private onTopicItemClickListener mItemClickListener;

    public TopicPickerItemViewBinder(onTopicItemClickListener listener) {
        mItemClickListener = listener;
    }

    @NonNull
    @Override
    public TopicPickerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        View root = inflater.inflate(R.layout.list_topic_picker_item, viewGroup, false);
        return new TopicPickerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicPickerViewHolder holder, @NonNull UIItem item) {
        Topic topic = (Topic) item.entityData.data;
        holder.mSmallIconView.setImageURI(topic.icon);
        holder.mTitleView.setText(topic.topicName);
        // The position is read at click time through getAdapterPosition rather than captured at
        // bind, so it reflects moves made since. It can be RecyclerView.NO_POSITION while the row
        // is being removed.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(holder.getAdapterPosition(), topic);
            }
        });
        // Both branches set visibility because holders are recycled; without the GONE branch, a
        // row with no header could show one left over from a previous item.
        if (item.header != null) {
            holder.mHeaderView.setText(item.header.title);
            holder.mHeaderView.setVisibility(View.VISIBLE);
        } else {
            holder.mHeaderView.setVisibility(View.GONE);
        }
    }

    public static class TopicPickerViewHolder extends RecyclerView.ViewHolder {

        TextView mHeaderView;
        SimpleDraweeView mSmallIconView;
        TextView mTitleView;

        public TopicPickerViewHolder(@NonNull View itemView) {
            super(itemView);
            mHeaderView = itemView.findViewById(R.id.header);
            mSmallIconView = itemView.findViewById(R.id.topic_small_icon);
            mTitleView = itemView.findViewById(R.id.topic_title);
        }
    }

    /**
     * Receives the clicked row's adapter position and its Topic.
     */
    public interface onTopicItemClickListener {

        void onItemClicked(int adapterPosition, Topic topic);
    }
}
