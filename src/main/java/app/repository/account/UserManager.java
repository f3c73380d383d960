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
import com.pt.leo.data.AppDatabase;

/**
 * The signed-in user ({@code null} when logged out). The login itself is kept in the Room user table that
 * {@code UserSelfRepository} writes (login, logout); this follows that table, and keeps a copy in the
 * persistent store so that the user is known at once when the app starts.
 */
public class UserManager {
    private static volatile UserManager instance;
    private final MutableLiveData2<User> userData;

    private UserManager() {
        userData = PersistentStore.getInstance(App.getContext())
                .getTyped("user_self", null, new TypeReference2<User>() {});
        Runnable follow = () -> AppDatabase.getDatabase().userDao().loadUser().observeForever(userData::setValue);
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

    public User getUser() {
        return userData.getValue();
    }

    public User getCurrentUser() {
        return userData.getValue();
    }

    public String getUserId() {
        User user = userData.getValue();
        return user == null ? null : user.getId();
    }

    public String getUserToken() {
        User user = userData.getValue();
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
