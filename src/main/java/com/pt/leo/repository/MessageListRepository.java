package com.pt.leo.repository;

import app.client.core.api.MessageApi;
import com.pt.leo.api.model.Message;
import app.util.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class MessageListRepository extends LoaderRepository<Message> {

    private MessageApi mMessageRequest;
    private int mMessageType;
    private MessageLoadCallback mOnLoadMessageCallback;


    public MessageListRepository(int messageType) {
        mMessageType = messageType;
        mMessageRequest = new MessageApi();
    }

    public void setMessageType(int messageType) {
        if (mMessageType != messageType) {
            mMessageType = messageType;
            refresh();
        }
    }

    public void reset() {
        mMessageType = 0;
        clearAllData();
    }

    public void setOnLoadMessageCallback(MessageLoadCallback onLoadMessageCallback) {
        this.mOnLoadMessageCallback = onLoadMessageCallback;
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable disposables, boolean isRefresh, String after,
        int pageNum) {
        Logger.i("Loader onStartLoadMore messageType: " + mMessageType + " ," + isRefresh + " ," +
            "after: " + after);
        disposables.add(
            mMessageRequest.getMessages(mMessageType, after)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    result -> {
                        int code = result.code;
                        boolean success = (code == 200);
                        if (success) {
                            onLoadFinished(code, result.desc, result.data.items,
                                result.data.after);
                        } else {
                            onLoadFinished(code, result.desc, Collections.emptyList(), mAfter);
                        }
                    },
                    e -> {
                        Logger.e(e, "Loader onStartLoadMore error: " + mMessageType);
                        onLoadFinished(404, "", Collections.emptyList(), mAfter);
                    }
                )
        );
    }

    @Override
    public void onLoadFinished(int code, String desc, List<Message> datalist, String after) {
        super.onLoadFinished(code, desc, datalist, after);
        if (mOnLoadMessageCallback != null) {
            mOnLoadMessageCallback.onMsgLoad(mMessageType, mDataList);
        }
    }

    public interface MessageLoadCallback {

        void onMsgLoad(int messageType, List<Message> datalist);
    }
}
