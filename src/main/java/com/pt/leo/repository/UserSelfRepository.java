/*
 * Holds the signed-in user's session as a process-wide singleton. The stored User row is observed
 * to mirror its token and id in memory, and profile and cache-size data are exposed as LiveData.
 * Local database writes go through an Internal method, which is moved off the main thread when
 * called from it. Network calls return Rx Singles for login, logout, profile fetch and profile
 * update. init() must run before getUser, getUserId or getUserToken return anything but null.
 */
package com.pt.leo.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.App;
import com.pt.leo.analytics.AnalyticsAgent;
import com.pt.leo.api.AccountRequest;
import com.pt.leo.api.ApiConstants;
import com.pt.leo.api.BaseResultApi;
import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.Account;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.data.AppDatabase;
import app.storage.db.User;
import com.pt.leo.data.UserInfo;
import com.pt.leo.data.UserInfoDao;
import com.pt.leo.ui.common.DataCleanManager;
import com.pt.leo.util.AndroidUtils;
import app.util.Logger;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UserSelfRepository {

    private static final String TAG = "UserSelfRepository";

    /**
     * Lazily created under the class lock in getInstance, so only one instance exists.
     */
    private static UserSelfRepository sInstance = null;
    private String token;
    private String userId;
    private LiveData<User> user;
    /**
     * Filled only through setCacheSize, and stays null until the first size is posted.
     */
    private MutableLiveData<String> cacheSize = new MutableLiveData<>();
    private AppDatabase db;

    private UserSelfRepository(Context context) {
        db = AppDatabase.getDatabase(context);
    }

    public synchronized static UserSelfRepository getInstance() {
        if (sInstance == null) {
            sInstance = new UserSelfRepository(App.getContext());
        }
        return sInstance;
    }

    public void init() {
        user = db.userDao().loadUser();

        // The observer is never removed, so token and userId follow every change to the stored
        // user, becoming empty strings when there is no user.
        user.observeForever(u -> {
            token = u != null ? u.getToken() : "";
            userId = u != null ? u.getId() : "";
        });
    }

    public void fetchUserInfo(User user) {
        if (user == null) {
            return;
        }

        // The result is handled on an io thread, so a clearUser call here runs its delete directly
        // rather than switching schedulers.
        getMyProfile().subscribeOn(Schedulers.io()).subscribe(profileInfo -> {
            if (profileInfo == null) {
                return;
            }{
                switch (profileInfo.code) {
                    case 200:
                        if (profileInfo.data != null) {
                            try {
                                UserInfoDao dao = db.userInfoDao();
                                // The row is keyed by the passed user's id, not by anything in the
                                // response. A null nickId is stored as an empty string.
                                UserInfo userInfo = new UserInfo(user.getId(), profileInfo.data.getNickname(), profileInfo.data.headUrl, profileInfo.data.sex, profileInfo.data.profile, profileInfo.data.nickId == null ? "" : profileInfo.data.nickId);
                                dao.insert(userInfo);
                            } catch (Exception exception) {
                                // A failed insert is reported as an analytics event instead of
                                // reaching the Rx error handler.
                                AnalyticsAgent.onEvent(App.getContext(), "user_wrong_msg", "msg:" + exception.getLocalizedMessage() + " user is :" + (user == null ? null : user.getId()));
                            }
                        }
                        break;
                    case 401:
                        // An unauthorized response drops the local user, which ends the session.
                        clearUser();
                        Logger.w("user unautherized");
                        break;
                    default:
                        Logger.w("user info failed: " + profileInfo.code);
                        break;
                }
            }
        }, throwable -> Logger.e(throwable, "user info error"));
    }

    private Single<BaseResult<ProfileInfo>> getMyProfile() {
        return new UserInfoRequest().requestMySelfProfile();
    }

    public void updateUserInfo(UserInfo userInfo) {
        // A database write is not run on the main thread. From the main thread it is subscribed on
        // the computation scheduler, and from other threads it runs synchronously.
        if (AndroidUtils.isMainThread()) {
            Observable.create(emitter -> updateUserInfoInternal(userInfo))
                    .subscribeOn(Schedulers.computation())
                    .subscribe(o -> {
                    }, throwable -> Logger.e(throwable, "UserSelfRepository updateUserInfo failed"));
        } else {
            updateUserInfoInternal(userInfo);
        }

    }

    public LiveData<User> getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isUserSelf(String userid) {
        // TextUtils.equals treats two nulls as equal, so before init a null id matches a null
        // userId.
        return TextUtils.equals(userId, userid);
    }

    public String getUserToken() {
        return token;
    }

    public void clearUser() {
        if (AndroidUtils.isMainThread()) {
            Observable.create(emitter -> this.clearUserInternal())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(o -> {
                    }, throwable -> Logger.e(throwable, "UserSelfRepository clearUser failed"));
        } else {
            clearUserInternal();
        }
    }

    public LiveData<UserInfo> getUserInfo(User user) {
        return db.userInfoDao().loadUserInfo(user != null ? user.getId() : null);
    }

    public void updateUser(User user) {
        if (AndroidUtils.isMainThread()) {
            Observable.create(emitter -> updateUserInternal(user))
                    .subscribeOn(Schedulers.computation())
                    .subscribe(o -> {

                    }, throwable -> Logger.e(throwable, "UserSelfRepository updateUser failed"));
        } else {
            updateUserInternal(user);
        }
    }

    private void updateUserInternal(User user) {
        db.userDao().insert(user);
    }

    private void updateUserInfoInternal(UserInfo userInfo) {
        // The existing info is deleted before the new row is inserted, and the order matters so
        // the fresh row is not removed.
        db.userInfoDao().delete();
        db.userInfoDao().insert(userInfo);
    }

    private void clearUserInternal() {
        db.userDao().delete();
        // Only token is reset right away. userId changes when the init observer sees the deleted
        // user.
        token = "";
    }

    public MutableLiveData<String> getCacheSize() {
        // Only the first request, while no size has been posted, starts a recomputation. Later
        // calls return the cached LiveData unchanged.
        if(cacheSize.getValue() == null){
            DataCleanManager.updateCacheDirSize().subscribe();
        }
        return cacheSize;
    }

    public void setCacheSize(String size) {
        cacheSize.postValue(size);
    }

    public Single<Boolean> logout() {
        return requestLogoutAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(baseResult -> {
                    Logger.i("UserSelfRepository logout code:" + baseResult.code);
                    // Codes 200 and 401 both count as a completed logout, since either way the
                    // local user is cleared. Any other code yields false, and network errors
                    // surface as the Single's error.
                    switch (baseResult.code) {
                        case 200:
                        case 401:
                            //清除数据
                            clearUser();
                            return true;
                    }
                    return false;
                });
    }

    private Single<BaseResult> requestLogoutAccount() {
        return new AccountRequest().requestAccountLogout();
    }

    public Single<BaseResult> updateMyUserInfo(String nickName, String headUrl, String sex, String profile) {
        Map<String, String> map = createUserInfoParams(nickName, headUrl, sex, profile);
        return ApiConstants.createRetrofitService(BaseResultApi.class).postSingleItem("/user/updatePersonalInfoV2", map);
    }

    private Map<String, String> createUserInfoParams(String nickname, String headUrl, String sex, String profile) {
        // All four keys are always sent, even when a value is null.
        Map<String, String> map = new HashMap<>();
        map.put("nickname", nickname);
        map.put("headUrl", headUrl);
        map.put("sex", sex);
        map.put("profile", profile);
        return map;
    }

    public static Single<BaseResult<Account>> loginByThird(String deviceNo, String loginType, String uid, String accessToken) {
        return new AccountRequest().requestAccountLogin(deviceNo, loginType, uid, accessToken)
                .doOnSuccess(result -> {
                    if (result != null && result.data != null) {
                        UserSelfRepository.getInstance().updateUser(new User(result.data.userId, result.data.token));
                    }
                });
    }
}
