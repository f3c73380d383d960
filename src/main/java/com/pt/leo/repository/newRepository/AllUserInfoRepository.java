/*
 * Keeps one observable profile per user id, shared across the app through a lazily created
 * singleton. A refresh for a user id requests that user's profile on an io thread and, when the
 * result passes the success check, writes it into that id's holder on the main thread; errors are
 * only logged. Callers can also push a whole profile with updateProfile, patch the follow status
 * of a profile already loaded, or reset follow status across every cached profile with clear.
 */
package com.pt.leo.repository.newRepository;

import android.text.TextUtils;

import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.ProfileInfo;
import app.util.Logger;
import app.util.ResultChecker;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AllUserInfoRepository extends BaseKVRepository<String, ProfileInfo> {
    public static final String TAG = "AllUserInfoRepository";

    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AllUserInfoRepository sInstance;

    public static AllUserInfoRepository getInstance() {
        if (sInstance == null) {
            synchronized (AllUserInfoRepository.class) {
                if (sInstance == null) {
                    sInstance = new AllUserInfoRepository();
                }
            }
        }
        return sInstance;
    }

    private AllUserInfoRepository() {
    }

    @Override
    protected LiveData<ProfileInfo> onCreateLiveData(String userId) {
        return new MutableLiveData<>();
    }

    @Override
    public void onRefreshData(CompositeDisposable rxLifeCompositeDisposable, String userId) {
        // The request's Disposable joins the caller's composite, so disposing that composite
        // cancels a fetch still in flight.
        rxLifeCompositeDisposable.add(getUserInfoUserProfile(userId));
    }

    public void updateProfile(ProfileInfo profileInfo) {
        // A profile without a user id has no key to be stored under, so it is dropped with a log
        // line.
        if (profileInfo == null || TextUtils.isEmpty(profileInfo.userId)) {
            Logger.d(TAG, "update user info fail");
            return;
        }
        LiveData<ProfileInfo> profileInfoLiveData = getLiveData(profileInfo.userId);
        if (profileInfoLiveData instanceof MutableLiveData) {
            ((MutableLiveData<ProfileInfo>) profileInfoLiveData).setValue(profileInfo);
        }
    }

    /**
     * Only changes a profile that is already loaded; when the holder has no value yet, the status
     * is discarded and not kept for a later fetch.
     */
    void updateFollowStatus(String userId, int followStatus) {
        MutableLiveData<ProfileInfo> liveData = (MutableLiveData<ProfileInfo>) getLiveData(userId);
        ProfileInfo value = liveData.getValue();
        if (value != null) {
            value.followStatus = followStatus;
            liveData.setValue(value);
        }
    }

    private Disposable getUserInfoUserProfile(String userId) {
        // The network call runs on the io scheduler, and the result is observed on the main thread
        // before setValue writes it into the holder.
        return new UserInfoRequest().requestUserProfile(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getProfileInfoBaseResult -> {
                            // Results that fail the check leave the cached profile as it was.
                            if (ResultChecker.isSuccess(getProfileInfoBaseResult)) {
                                ((MutableLiveData<ProfileInfo>) getLiveData(userId)).setValue(getProfileInfoBaseResult.data);
                            }
                        }
                        , e -> Logger.e(TAG, "getUserInfoUserProfile(): ", e));
    }

    public void clear() {
        // Each cached profile is edited in place and followStatus is set to 0 without calling
        // setValue, so no new value is posted to observers.
        for (LiveData<ProfileInfo> value : mDataMap.values()) {
            if (value instanceof MutableLiveData) {
                ProfileInfo profileInfo = value.getValue();
                if (profileInfo != null) {
                    profileInfo.followStatus = 0;
                }
            }
        }
    }
}
