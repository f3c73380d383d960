/*
 * Loads messages through a MessageListRepository and wraps each in an item model that the list
 * compares by message id and status. setMessageType passes the type straight to that repository.
 */
package com.pt.leo.ui.loader;

import androidx.annotation.NonNull;

import com.pt.leo.api.model.Message;
import com.pt.leo.repository.MessageListRepository;
import com.pt.leo.ui.data.BaseItemModel;

import java.util.ArrayList;
import java.util.List;

/** The older message list: the repository's messages of the picked type as item models. */
public class MessageListLoader extends ItemModelLoader<Message> {
    private final MessageListRepository repository;

    public MessageListLoader(MessageListRepository repository) {
        super(repository);
        this.repository = repository;
    }

    public void setMessageType(int messageType) {
        repository.setMessageType(messageType);
    }

    @Override
    protected List<BaseItemModel> transformFunction(List<Message> data) {
        List<BaseItemModel> models = new ArrayList<>();
        // One model per message, in the repository's order.
        for (Message message : data) {
            models.add(new MessageItemModel(message));
        }
        return models;
    }

    /** One message of the list. */
    public static class MessageItemModel implements BaseItemModel {
        public final Message message;

        public MessageItemModel(Message message) {
            this.message = message;
        }

        @Override
        public boolean areItemsTheSame(@NonNull BaseItemModel other) {
            // Rows match only by equal non-null ids: a message with a null id matches no row, not
            // even one wrapping the same message.
            return other instanceof MessageItemModel && message.id != null && message.id.equals(((MessageItemModel) other).message.id);
        }

        @Override
        public boolean areContentsTheSame(@NonNull BaseItemModel other) {
            // Contents match when the ids match and the status is unchanged, so a status change
            // updates the row in place rather than replacing it.
            return areItemsTheSame(other) && message.status == ((MessageItemModel) other).message.status;
        }
    }
}
