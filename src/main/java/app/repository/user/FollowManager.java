package app.repository.user;

import app.livedata.MutableLiveData2;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.FollowStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/** The follow status ({@link FollowStatus} values) of each user, shared by every page that shows a follow button. */
public class FollowManager {
    private static final FollowManager INSTANCE = new FollowManager();
    private final Map<String, MutableLiveData2<Integer>> states = new HashMap<>();

    public static FollowManager getInstance() {
        return INSTANCE;
    }

    public synchronized MutableLiveData2<Integer> getFollowStatus(String uid) {
        MutableLiveData2<Integer> state = states.get(uid);
        if (state == null) {
            state = new MutableLiveData2<>();
            states.put(uid, state);
        }
        return state;
    }

    public MutableLiveData2<Integer> getFollowState(String uid) {
        return getFollowStatus(uid);
    }

    public MutableLiveData2<Integer> observeFollowStatus(String uid) {
        return getFollowStatus(uid);
    }

    /** The status as a profile from the server gave it. */
    public void setStatus(String uid, int status) {
        getFollowStatus(uid).postValue(status);
    }

    public void loadFollowState(CompositeDisposable disposables, String uid) {
        disposables.add(new UserInfoRequest().requestUserProfile(uid)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (ResultChecker.isSuccess(result) && result.data != null) {
                        UserCache.getInstance().put(result.data);
                    }
                }, e -> Logger.e(e, "loadFollowState " + uid)));
    }

    /** Sends the new status; on success every page showing the user gets it, and the user's fans count moves. */
    public void updateStatus(CompositeDisposable disposables, String uid, int status) {
        disposables.add(new UserInfoRequest().requestUpdateFollowStatus(uid, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (ResultChecker.isSuccess(result) && result.data != null) {
                        getFollowStatus(uid).setValue(result.data.newStatus);
                        UserCache.getInstance().refresh(disposables, uid);
                    }
                }, e -> Logger.e(e, "updateFollowStatus " + uid)));
    }

    public void updateFollowState(CompositeDisposable disposables, String uid, int status) {
        updateStatus(disposables, uid, status);
    }
}
