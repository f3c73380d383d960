package app.repository.account;

import android.text.TextUtils;

import app.livedata.MutableLiveData2;
import app.persist.PersistentStore;
import app.persist.TypeReference2;
import app.storage.db.User;

import com.pt.leo.App;

/** The signed-in user, kept in the persistent store ({@code null} when logged out). */
public class UserManager {
    private static volatile UserManager instance;
    private final MutableLiveData2<User> userData;

    private UserManager() {
        userData = PersistentStore.getInstance(App.getContext())
                .getTyped("user_self", null, new TypeReference2<User>() {});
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
}
