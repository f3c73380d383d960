package app.feed.loader;

import app.repository.MessageLoader;

import com.pt.leo.api.model.Message;

/** The message centre's list: the messages of the picked type, as list items. */
public class MessagePager extends DataSource<Message> {
    private final MessageLoader loader;

    public MessagePager(MessageLoader loader) {
        super(loader);
        this.loader = loader;
    }

    public void setMessageType(int messageType) {
        loader.setMessageType(messageType);
    }
}
