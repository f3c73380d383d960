package app.repository.account;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;
import app.persist.PersistentStore;
import app.persist.TypeReference2;
import app.storage.db.User;

import com.pt.leo.App;
import com.pt.leo.repository.newRepository.RepoState;
import com.pt.leo.repository.newRepository.UserSelfRepository;

/**
 * The signed-in user ({@code null} when logged out). The login itself is kept by {@link UserSelfRepository}
 * (Room user table: login, logout); this reads it from there once it has loaded, and keeps a copy in the
 * persistent store so that the user is known at once when the app starts.
 */
public class UserManager {
    private static volatile UserManager instance;
    private final MutableLiveData2<User> userData;
    private volatile UserSelfRepository source;

    private UserManager() {
        userData = PersistentStore.getInstance(App.getContext())
                .getTyped("user_self", null, new TypeReference2<User>() {});
        Runnable follow = () -> {
            source = UserSelfRepository.getInstance();
            source.getLiveData().observeForever(userData::setValue);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            follow.run();
        } else {
            new Handler(Looper.getMainLooper()).post(follow);
        }
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public MutableLiveData2<User> getUserData() {
        return userData;
    }

    public LiveData2<User> getUserLiveData() {
        return userData;
    }

    /** The repository's user once it has loaded from the database (its observers may not have run yet), else the copy. */
    public User getUser() {
        UserSelfRepository s = source;
        return s != null && s.getState().getValue() == RepoState.STATE_COMPLETE ? s.getUser() : userData.getValue();
    }

    public User getCurrentUser() {
        return getUser();
    }

    public String getUserId() {
        User user = getUser();
        return user == null ? null : user.getId();
    }

    public String getUserToken() {
        User user = getUser();
        return user == null ? null : user.getToken();
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUserToken());
    }

    public boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(getUserId());
    }

    public boolean isSelf(String userId) {
        return isCurrentUser(userId);
    }
}
