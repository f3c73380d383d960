package app.repository;

import app.livedata.LiveData2;
import app.livedata.MergedLiveData;
import app.livedata.MutableLiveData2;
import app.navigation.NavigationHelper;
import app.client.core.api.MessageApi;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.App;
import com.pt.leo.api.model.MessageUnread;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

public class MessageUnreadRepository {
    public static final String TAG = "MessageRepository";

    public static final MessageUnreadRepository INSTANCE = new MessageUnreadRepository();

    public MutableLiveData2<MessageUnread> unreadLiveData = new MergedLiveData<>();

    public AtomicBoolean fetching = new AtomicBoolean(false);

    public MessageApi api;

    public MessageUnreadRepository() {
        api = new MessageApi();
    }

    public static MessageUnreadRepository getInstance() {
        return INSTANCE;
    }

    public LiveData2<MessageUnread> getUnreadLiveData() {
        return unreadLiveData;
    }

    public LiveData2<MessageUnread> fetchUnread() {
        if (fetching.compareAndSet(false, true)) {
            io.reactivex.Single.create(emitter -> {
                if (!NavigationHelper.checkLoggedIn(App.getInstance())) {
                    emitter.onSuccess(true);
                    return;
                }
                api.getUnread().subscribe(baseResult -> {
                    if (ResultChecker.isSuccess(baseResult)) {
                        unreadLiveData.setValue(baseResult.data);
                        emitter.onSuccess(true);
                    } else {
                        emitter.onSuccess(false);
                    }
                }, throwable -> {
                    Logger.error(throwable, "requestMessageUnread");
                    emitter.onError(throwable);
                });
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(b -> fetching.set(false), e -> fetching.set(false));
        }
        return unreadLiveData;
    }

    public synchronized void updateUnread(boolean showRedPoint, int count) {
        MessageUnread unread = new MessageUnread();
        unread.unReadCount = count;
        unread.showRedPoint = showRedPoint;
        unreadLiveData.setValue(unread);
    }
}
