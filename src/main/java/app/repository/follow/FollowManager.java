package app.repository.follow;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;
import app.repository.user.UserCache;
import app.storage.db.FeedEvents;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.FollowStatus;
import com.pt.leo.repository.newRepository.UserFollowRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The follow state of each user (0 unset, 1 followed, 2 not followed, 3 each other), one live value
 * per user shared by every screen showing that user: loaded from the user's profile and changed
 * through the follow request.
 */
public class FollowManager {
    private static final String TAG = "FollowManager";
    private static volatile FollowManager instance;
    private final Map<String, MutableLiveData2<Integer>> states = new ArrayMap<>();

    private FollowManager() {
        EventBus.getDefault().register(this);
    }

    public static FollowManager getInstance() {
        if (instance == null) {
            synchronized (FollowManager.class) {
                if (instance == null) instance = new FollowManager();
            }
        }
        return instance;
    }

    public synchronized LiveData2<Integer> getFollowState(String uid) {
        String key = uid == null ? "" : uid;
        MutableLiveData2<Integer> state = states.get(key);
        if (state == null) {
            state = new MutableLiveData2<>(FollowStatus.FOLLOWSTATUS_UNSET);
            states.put(key, state);
        }
        return state;
    }

    public LiveData2<Integer> getFollowStatus(String uid) { return getFollowState(uid); }

    /** Reads the user's follow state from the user's profile. */
    public void loadFollowState(CompositeDisposable disposables, String uid) {
        if (TextUtils.isEmpty(uid)) return;
        disposables.add(new UserInfoRequest().requestUserProfile(uid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ResultChecker.isValid(result) && result.data != null) set(uid, result.data.followStatus);
                }, e -> Logger.e(TAG, e)));
    }

    /** Follows (1) or unfollows (2) the user through {@link UserFollowRepository}, which tells every screen (its event sets the shared state). */
    public void updateFollowState(CompositeDisposable disposables, String uid, int newStatus) {
        if (TextUtils.isEmpty(uid)) return;
        UserFollowRepository.getInstance().updateStatus(disposables, uid, newStatus);
    }

    @Subscribe
    public void onFollowStatusChangeEvent(FeedEvents.FollowStatusChangeEvent event) {
        set(event.userId, event.status);
        UserCache.getInstance().getProfile(event.userId); // the profile (fans count, status) as the server now has it
    }

    public void updateStatus(CompositeDisposable disposables, String uid, int newStatus) {
        updateFollowState(disposables, uid, newStatus);
    }

    private void set(String uid, int status) {
        ((MutableLiveData2<Integer>) getFollowState(uid)).setValue(status);
    }
}
