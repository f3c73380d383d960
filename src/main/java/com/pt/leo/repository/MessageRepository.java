package com.pt.leo.repository;

import com.pt.leo.App;
import com.pt.leo.NavigationHelper;
import com.pt.leo.api.MessageRequest;
import com.pt.leo.api.model.MessageUnread;
import app.util.Logger;
import app.util.ResultChecker;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MediatorLiveData;
import com.xiaomi.exlivedata.MutableLiveData;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

public class MessageRepository {

    private static final String TAG = "MessageRepository";
    private static final MessageRepository ourInstance = new MessageRepository();

    public static MessageRepository getInstance() {
        return ourInstance;
    }

    private MutableLiveData<MessageUnread> mMessageUnreadLiveData;
    private AtomicBoolean mPullMessageUnread = new AtomicBoolean(false);
    private MessageRequest mMessageRequest;

    private MessageRepository() {
        mMessageUnreadLiveData = new MediatorLiveData<>();
        mMessageRequest = new MessageRequest();
    }

    public LiveData<MessageUnread> getMessageUnreadLiveData() {
        return mMessageUnreadLiveData;
    }

    public synchronized void updateMessageUnRead(boolean showRedPoint, int messageNum) {
        MessageUnread messageUnread = new MessageUnread();
        messageUnread.unReadCount = messageNum;
        messageUnread.showRedPoint = showRedPoint;
        mMessageUnreadLiveData.postValue(messageUnread);
    }

    public LiveData<MessageUnread> pullMessageUnreadHint() {
        if (mPullMessageUnread.compareAndSet(false, true)) {
            Single
                .create((SingleOnSubscribe<Boolean>) emitter -> {
                    if (!NavigationHelper.checkLogin(App.getContext())) {
                        emitter.onSuccess(true);
                        return;
                    }
                    mMessageRequest.requestMessageUnread()
                        .subscribe(
                            baseResult -> {
                                if (ResultChecker.isSuccess(baseResult)) {
                                    mMessageUnreadLiveData.postValue(baseResult.data);
                                    emitter.onSuccess(true);
                                } else {
                                    emitter.onSuccess(false);
                                }
                            }, throwable -> {
                                Logger.e(throwable, "requestMessageUnread");
                                emitter.onError(throwable);
                            })
                    ;
                })
                .subscribeOn(Schedulers.io())
                .subscribe(
                    aBoolean -> mPullMessageUnread.set(false),
                    throwable -> mPullMessageUnread.set(false)
                );
        }
        return mMessageUnreadLiveData;
    }
}
