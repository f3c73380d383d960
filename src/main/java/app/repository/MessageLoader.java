package app.repository;

import androidx.annotation.NonNull;

import app.client.core.api.MessageApi;
import app.util.Logger;

import com.pt.leo.api.model.Message;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.List;

public class MessageLoader extends ListLoader<Message> {

    public MessageApi api;
    public int messageType;
    public MessageListener listener;

    public MessageLoader(int messageType) {
        this.messageType = messageType;
        api = new MessageApi();
    }

    public interface MessageListener {
        void onMessagesLoaded(int type, List<Message> messages);
    }

    public void clearMessages() {
        messageType = 0;
        clearItems();
    }

    public void setMessageType(int messageType) {
        if (this.messageType != messageType) {
            this.messageType = messageType;
            refresh();
        }
    }

    public void setListener(MessageListener listener){
        this.listener = listener;
    }

    @Override
    public void onLoadFinished(int code, String msg, @NonNull List<Message> comments, String after) {
        super.onLoadFinished(code, msg, comments, after);
        if (listener != null) {
            listener.onMessagesLoaded(messageType, getItems());
        }
    }

    @Override
    public void requestPage(@NonNull CompositeDisposable disposables, boolean refreshing, String after, int pageCount) {
        Logger.warn("Loader onStartLoadMore messageType: " + messageType  + " ," + refreshing + " ,after: " + after);
        disposables.add(api.getMessages(messageType, after).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(baseResult -> {
                            if (baseResult.code == 200) {
                                onLoadFinished(baseResult.code, baseResult.desc, baseResult.data.items, baseResult.data.after);
                            } else {
                                onLoadFinished(baseResult.code, baseResult.desc, Collections.emptyList(), cursor);
                            }
                        }
                        , e -> {
                            Logger.error(e, "Loader onStartLoadMore error: " + messageType);
                            onLoadFinished(404, "", Collections.emptyList(), cursor);
                        }));
    }
}
