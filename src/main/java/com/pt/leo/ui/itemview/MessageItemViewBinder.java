/*
 * Renders Message items in a recycler list. The binder registers for the Message class and
 * inflates item_message for each new row. bind fills a possibly recycled row with the sender's
 * avatar and name, the title, the detail and the create time, then sets a tap that opens the feed
 * detail.
 */
package com.pt.leo.ui.itemview;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.navigation.NavigationHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Message;

import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.ItemBinder;

/** A message in the message centre: who, what happened, when; a tap opens the content it is about. */
public class MessageItemViewBinder extends ItemBinder<Message, BinderViewHolder> {
    public MessageItemViewBinder() {
        super(Message.class);
    }

    @Override
    public BinderViewHolder createViewHolder(ViewGroup parent) {
        return new BinderViewHolder(inflate(R.layout.item_message, parent));
    }

    @Override
    public void bind(@NonNull Message message, @NonNull BinderViewHolder holder) {
        SimpleDraweeView avatar = holder.itemView.findViewById(R.id.avatar);
        TextView name = holder.itemView.findViewById(R.id.name);
        // A message with no sender clears the avatar and name explicitly, so a recycled row does
        // not keep the previous message's sender.
        if (message.fromUser != null) {
            avatar.setImageURI(message.fromUser.authorAvatarUrl);
            name.setText(message.fromUser.authorName);
        } else {
            avatar.setImageURI((String) null);
            name.setText(null);
        }
        ((TextView) holder.itemView.findViewById(R.id.message_title)).setText(message.messageTitle);
        ((TextView) holder.itemView.findViewById(R.id.message_detail)).setText(message.messageDetail);
        ((TextView) holder.itemView.findViewById(R.id.create_time)).setText(message.getCreateTimeString());
        // The listener is replaced on every bind and captures this message; a tap does nothing
        // when the content is not a FeedItem or is null.
        holder.itemView.setOnClickListener(v -> {
            if (message.messageContent instanceof FeedItem) {
                NavigationHelper.openFeedDetail(v.getContext(), (FeedItem) message.messageContent);
            }
        });
    }
}
