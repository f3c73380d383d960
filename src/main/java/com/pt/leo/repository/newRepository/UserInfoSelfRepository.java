/*
 * Holds the signed-in user's own profile in the local database and exposes it as observable data.
 * The observed record follows the current user from UserSelfRepository: whenever that user
 * changes, the source switches to a database query for the new id, or to a shared empty holder
 * when the user is null. fetchUserInfo downloads the profile, builds a UserInfo from it and passes
 * it to insert. uploadUserInfo sends local edits and, once the server reports success, calls clear
 * and then insert with the uploaded object. The hooks ending in InWorkingThread supply the DAO
 * calls for insert, update and delete.
 */
package com.pt.leo.repository.newRepository;

import android.text.TextUtils;

import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.data.UserInfo;
import app.util.Logger;
import app.util.ResultChecker;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;
import com.xiaomi.exlivedata.Transformations;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class UserInfoSelfRepository extends BaseDBRepository<UserInfo> {

    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile UserInfoSelfRepository sInstance;

    public static UserInfoSelfRepository getInstance() {
        if (sInstance == null) {
            synchronized (UserInfoSelfRepository.class) {
                if (sInstance == null) {
                    sInstance = new UserInfoSelfRepository();
                }
            }
        }
        return sInstance;
    }

    private UserInfoSelfRepository() {
    }

    /**
     * Shared holder whose value is null, returned while the current user is null so observers
     * receive null instead of an earlier user's profile.
     */
    public static final LiveData<UserInfo> EMPTY_USER_INFO = new MutableLiveData<>(null);

    @Override
    protected LiveData<UserInfo> getLiveDataFromDB() {
        // switchMap moves observers to a new source each time the current user emits, so a change
        // of user leaves the previous user's query behind.
        return Transformations.switchMap(UserSelfRepository.getInstance().getLiveData()
                , user -> {
                    if (user != null) {
                        return new LiveData<>(AppDatabase.getDatabase()
                                .userInfoDao().loadUserInfo(user.getId()));
                    }
                    return EMPTY_USER_INFO;
                });
    }

    @Override
    protected void insertInWorkingThread(UserInfo userInfo) {
        AppDatabase.getDatabase().userInfoDao().insert(userInfo);
    }

    @Override
    protected void updateInWorkingThread(UserInfo data) {
        // Only user id, nickname, head url and nick id reach the update; the sex and profile
        // fields of data are not written here.
        AppDatabase.getDatabase().userInfoDao()
                .update(data.getUserid(), data.getNickname(),
                        data.getHeadurl(), data.getNickid());
    }

    @Override
    protected void clearInWorkingThread() {
        AppDatabase.getDatabase().userInfoDao().delete();
    }


    public void fetchUserInfo(CompositeDisposable rxLifeCompositeDisposable) {
        // No observeOn is applied, so the success callback and its insert run on the io
        // scheduler's thread.
        rxLifeCompositeDisposable.add(new UserInfoRequest()
                .requestMySelfProfile()
                .subscribeOn(Schedulers.io())
                .subscribe(profileInfoBaseResult -> {
                            // Results that fail the success check are ignored without a log line;
                            // only thrown errors reach the error handler below.
                            if (ResultChecker.isSuccess(profileInfoBaseResult)) {
                                // A profile is stored only when its nickId is non-empty; for
                                // example, a response with nickId "" is logged and skipped,
                                // leaving the stored record unchanged.
                                UserInfo userInfo;
                                // 放在Repository中进行数据验证
                                if (!TextUtils.isEmpty(
                                        profileInfoBaseResult.data.nickId)) {
                                    // Response fields go into the constructor in this order: user
                                    // id, nickname, head url, sex, profile, nick id.
                                    userInfo = new UserInfo(
                                            profileInfoBaseResult.data.userId,
                                            profileInfoBaseResult.data.getNickname(),
                                            profileInfoBaseResult.data.headUrl,
                                            profileInfoBaseResult.data.sex,
                                            profileInfoBaseResult.data.profile,
                                            profileInfoBaseResult.data.nickId == null
                                                    ? "" : profileInfoBaseResult.data.nickId
                                    );
                                    // 插入数据
                                    insert(userInfo);
                                } else {
                                    Logger.w("user info invalid, skip update");
                                }
                            }
                        }
                        , e -> Logger.e(e, "user info error")));
    }

    /**
     * The returned Single is cold, so nothing is uploaded until the caller subscribes, and the
     * caller is responsible for that subscription.
     */
    public Single<BaseResult> uploadUserInfo(UserInfo userInfo) {
        return new UserInfoRequest()
                .requestUploadSelfUserInfo(userInfo)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(baseResult -> {
                            // On success, clear() runs before insert(userInfo), inside doOnSuccess
                            // and so before the result reaches the subscriber; a failed result
                            // leaves local data as it was.
                            if (ResultChecker.isSuccess(baseResult)) {
                                clear();
                                insert(userInfo);
                            }
                        }
                );
    }
}
