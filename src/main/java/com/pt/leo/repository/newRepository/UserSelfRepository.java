/*
 * Holds the signed-in user as one database row exposed through LiveData, and runs login and logout
 * against the account API. A single process-wide instance is reached through getInstance. The id,
 * token, logged-in and is-self getters all read the LiveData's current value, and the DB hooks
 * write that row through the user DAO. Both login methods store the returned id and token once the
 * request succeeds, and logout clears the row when the server answers OK or unauthorized.
 */
package com.pt.leo.repository.newRepository;

import android.text.TextUtils;

import com.pt.leo.api.AccountRequest;
import com.pt.leo.api.model.Account;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.data.AppDatabase;
import app.storage.db.User;
import app.util.Logger;
import com.xiaomi.exlivedata.LiveData;

import java.net.HttpURLConnection;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class UserSelfRepository extends BaseDBRepository<User> {

    public static final String TAG = "UserSelfRepository";

    private UserSelfRepository() {
    }

    /**
     * volatile so that the double-checked read in getInstance sees a fully constructed instance.
     */
    private volatile static UserSelfRepository sInstance = null;


    public static UserSelfRepository getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (UserSelfRepository.class) {
                if (sInstance == null) {
                    sInstance = new UserSelfRepository();
                }
            }
        }
        return sInstance;
    }

    @Override
    protected LiveData<User> getLiveDataFromDB() {
        // Wraps the DAO's user query, so observers of this repository receive the stored row.
        return new LiveData<>(AppDatabase.getDatabase().userDao().loadUser());
    }

    @Override
    protected void insertInWorkingThread(User data) {
        AppDatabase.getDatabase().userDao().insert(data);
    }

    @Override
    protected void updateInWorkingThread(User data) {
        // Updates go through the same DAO insert call as inserts.
        AppDatabase.getDatabase().userDao().insert(data);
    }

    @Override
    protected void clearInWorkingThread() {
        AppDatabase.getDatabase().userDao().delete();
    }

    public User getUser() {
        // Returns the last value held by the LiveData without waiting on the database; it is null
        // before the row is loaded or after clear.
        return getLiveData().getValue();
    }

    public String getUserId() {
        // Null when no user is stored.
        return getUser() != null ? getUser().getId() : null;
    }

    public String getUserToken() {
        return getUser() != null ? getUser().getToken() : null;
    }

    public boolean isLoggedIn() {
        // Login state depends only on the token: a stored user whose token is null or empty counts
        // as logged out.
        return !TextUtils.isEmpty(getUserToken());
    }

    public boolean isUserSelf(String userId) {
        // TextUtils.equals treats two nulls as equal, so with no user loaded a null userId gives
        // true.
        return TextUtils.equals(getUserId(), userId);
    }

    public Single<Boolean> logout() {
        // Both the request and the map step run on io threads, so clear inside the map runs off
        // the caller's thread.
        return requestLogoutAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(result -> {
                    Logger.i("UserSelfRepository logout code:" + result.code);
                    // The stored user is dropped for 200 and for 401; any other code leaves it in
                    // place and yields false.
                    if (result.code == HttpURLConnection.HTTP_OK
                            || result.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        clear();
                        return true;
                    }
                    return false;
                });
    }

    private Single<BaseResult> requestLogoutAccount() {
        return new AccountRequest().requestAccountLogout();
    }

    public static Single<BaseResult<Account>> loginByThird(String openId, String accessToken, String loginType, String userName) {
        // doOnSuccess stores the new id and token before the result reaches the subscriber; a null
        // result or missing data leaves the stored user untouched, and the result still passes
        // through.
        return new AccountRequest().requestAccountLogin(openId, accessToken, loginType, userName)
                .doOnSuccess(result -> {
                    if (result != null && result.data != null) {
                        UserSelfRepository.getInstance().update(new User(result.data.userId, result.data.token));
                    }
                });
    }

    /**
     * Stores the user the same way as loginByThird, but logs in with a phone number and captcha.
     */
    public static Single<BaseResult<Account>> loginByPhone(String phoneNum, String captcha) {
        return new AccountRequest().requestPhoneLogin(phoneNum, captcha)
                .doOnSuccess(result -> {
                    if (result != null && result.data != null) {
                        UserSelfRepository.getInstance().update(new User(result.data.userId, result.data.token));
                    }
                });
    }
}
