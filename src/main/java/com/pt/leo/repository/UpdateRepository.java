/*
 * Keeps app update info in SharedPreferences-backed LiveData and decides when to ask the server
 * for a newer build. tryCheckUpdate limits network checks to one per interval unless forced. A
 * successful response goes through updateLocal, which stores the data and resets the per-version
 * guide and red-point flags when the version rises. Derived LiveData compare the stored
 * versionCode with the installed one.
 */
package com.pt.leo.repository;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.App;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.UpdateData;
import com.pt.leo.api.model.UpdateRequest;
import com.pt.leo.util.DeviceUtil;
import app.util.ResultChecker;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.LiveData2;
import com.xiaomi.exlivedata.MergedLiveData;
import com.xiaomi.exlivedata.MutableLiveData;
import com.xiaomi.exlivedata.PreviousValueLiveData;
import com.xiaomi.exlivedata.sharedpreference.SPLiveDataStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * 升级逻辑
 * 1. 本地查询是否有新版本
 * 2. 网上查询是否有新版本
 */

public class UpdateRepository {
    public static final String TAG = "UpdateRepository";
    public static final String SP_KEY_UPDATE_DATA = "update_data";
    public static final String SP_KEY_UPDATE_LAST_CHECK_TIME = "update_last_check_time";
    public static final String SP_KEY_GUIDE_SHOWN_THIS_VERSION = "guide_shown_this_version";
    public static final String SP_KEY_RED_POINT_SHOW_THIS_VERSION = "guide_shown_red_point_this_version";

    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000, small enough for int arithmetic
     * before widening to long.
     */
    public static final long AUTO_CHECK_UPDATE_INTERVAL = 24 * 3600 * 1000;
    /**
     * Empty result emitted when no check is due, only so the finally action still runs through an
     * Rx chain.
     */
    public static final BaseResult<UpdateData> AUTO_UPDATE_NOW_ALLOW = new BaseResult<>();

    /**
     * versionCode of the installed APK, read once; the baseline for every new-version comparison.
     */
    public final int mCurrentVersion;
    public final LiveData<UpdateData> mCurrentUpdate;
    public final PreviousValueLiveData<UpdateData> mUpdateData;
    public final MergedLiveData<Boolean> mHasNewVersion;

    public final LiveData2<Boolean, Boolean> mShowNewVersionRedPoint;

    // sp存储的数据
    public final MutableLiveData<Long> mLastCheckTime;

    // 当前版本引导页是否已经显示
    public final MutableLiveData<Boolean> mGuideShownThisVersion;
    // 当前版本，第一次显示红点的时候，是否已经显示
    public final MutableLiveData<Boolean> mRedPointShownThisVersion;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile UpdateRepository sInstance;

    public static UpdateRepository getInstance() {
        if (sInstance == null) {
            synchronized (UpdateRepository.class) {
                if (sInstance == null) {
                    sInstance = new UpdateRepository();
                }
            }
        }
        return sInstance;
    }

    private UpdateRepository() {
        this.mCurrentVersion = DeviceUtil.getApkInfo(App.getContext()).versionCode;
        this.mCurrentUpdate = SPLiveDataStore.getInstance(App.getContext())
                .getSPLiveData(SP_KEY_UPDATE_DATA, (UpdateData) null, new TypeReference<UpdateData>() {
                });
        mUpdateData = new PreviousValueLiveData<UpdateData>(mCurrentUpdate);

        // True only when stored data exists and is newer: installed 120 with stored 121 gives
        // true, stored 120 gives false.
        mHasNewVersion = new MergedLiveData<>(mCurrentUpdate,
                data -> data != null && data.getVersionCode() > mCurrentVersion);
        mLastCheckTime = SPLiveDataStore.getInstance(App.getContext())
                .getSPLiveData(SP_KEY_UPDATE_LAST_CHECK_TIME, 0L);
        mGuideShownThisVersion = SPLiveDataStore.getInstance(App.getContext())
                .getSPLiveData(SP_KEY_GUIDE_SHOWN_THIS_VERSION, false);
        mRedPointShownThisVersion = SPLiveDataStore.getInstance(App.getContext())
                .getSPLiveData(SP_KEY_RED_POINT_SHOW_THIS_VERSION, false);

        mShowNewVersionRedPoint = new LiveData2<>(mHasNewVersion,
                mRedPointShownThisVersion);
    }

    /**
     * Due when no time is stored or more than a day has passed; the stored default of 0 makes the
     * first run due. Example: 23 hours elapsed gives no check.
     */
    private boolean shouldCheckUpdate() {
        return mLastCheckTime.getValue() == null
                || System.currentTimeMillis()
                - mLastCheckTime.getValue() > AUTO_CHECK_UPDATE_INTERVAL;
    }

    public Disposable tryCheckUpdate(boolean force) {
        return tryCheckUpdate(force, () -> {
        });
    }

    public Disposable tryCheckUpdate(boolean force, Action finallyAction) {
        if (force || shouldCheckUpdate()) {
            // Force skips the interval. The request runs on the io scheduler and delivers on the
            // main thread. doFinally calls finallyAction after success, error or disposal.
            return new UpdateRequest()
                    .requestUpdateApkInfo()
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(finallyAction)
                    .subscribe(data -> {
                                // Check time is stored only on success, so a failed response
                                // leaves the next automatic check still due.
                                if (ResultChecker.isSuccess(data)) {
                                    mLastCheckTime.setValue(System.currentTimeMillis());
                                    updateLocal(data.data);
                                    Log.d(TAG, "tryCheckUpdate(): get update data " + data.data);
                                } else {
                                    Log.e(TAG, "error response code  " + data.code);
                                }
                            },
                            e -> Log.e(TAG, "error test  " + e.getMessage()));
        } else {
            // just completes synchronously, so finallyAction runs on the calling thread before
            // this returns.
            return Observable.just(AUTO_UPDATE_NOW_ALLOW)
                    .doFinally(finallyAction).subscribe();
        }
    }

    public UpdateData getUpdateData() {
        return mUpdateData.getCurrentValue();
    }

    public void updateLocal(UpdateData data) {
        UpdateData current = mUpdateData.getCurrentValue();
        // Flags reset only when the incoming version is strictly higher: stored 121 with incoming
        // 122 resets both, while incoming 121 or null keeps them.
        if (data != null && (current == null || data.getVersionCode() > current.getVersionCode())) {
            mGuideShownThisVersion.setValue(false);
            mRedPointShownThisVersion.setValue(false);
        }
        // Stored even when null or not newer, so the latest server answer replaces the old one.
        mUpdateData.setCurrentValue(data);
    }
}
