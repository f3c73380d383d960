package app.repository.user;

import app.livedata.MutableLiveData2;
import app.repository.follow.FollowManager;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.ProfileInfo;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/** Users' profiles (counts, follow status) as last loaded from the server, one live value a user. */
public class UserCache {
    private static final UserCache INSTANCE = new UserCache();
    private final Map<String, MutableLiveData2<ProfileInfo>> profiles = new HashMap<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static UserCache getInstance() {
        return INSTANCE;
    }

    public synchronized MutableLiveData2<ProfileInfo> getProfileLiveData(String uid) {
        MutableLiveData2<ProfileInfo> profile = profiles.get(uid);
        if (profile == null) {
            profile = new MutableLiveData2<>();
            profiles.put(uid, profile);
        }
        return profile;
    }

    /** The user's profile, loaded again from the server. */
    public MutableLiveData2<ProfileInfo> getProfile(String uid) {
        refresh(disposables, uid);
        return getProfileLiveData(uid);
    }

    public void refresh(CompositeDisposable disposables, String uid) {
        disposables.add(new UserInfoRequest().requestUserProfile(uid)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                    if (ResultChecker.isSuccess(result) && result.data != null) {
                        put(result.data);
                    }
                }, e -> Logger.e(e, "load profile " + uid)));
    }

    public void put(ProfileInfo profile) {
        if (profile == null || profile.userId == null) {
            return;
        }
        getProfileLiveData(profile.userId).postValue(profile);
        ((MutableLiveData2<Integer>) FollowManager.getInstance().getFollowState(profile.userId)).postValue(profile.followStatus);
    }

    public void save(ProfileInfo profile) {
        put(profile);
    }

    /** Keeps up with the user: loads the profile again (counts, follow state); pages call it when they show or refresh. */
    public void follow(CompositeDisposable disposables, String uid) {
        refresh(disposables, uid);
    }
}
