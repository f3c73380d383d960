package com.quarivik.adkit.basics.models;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.List;

import ad.report.LoadRecord;
import app.util.AdQueueCounter;
import app.util.Logger;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;

/**
 * A native ad source of one ad network: loads ads into the queue of its ad space and platform
 * ({@link AdQueueCounter}), hands out the first one, and reports refills to the supple-cache listener.
 */
public abstract class ADNativeModel extends AdvertisementModel {
    public ArrayDeque<BaseObject> mArrayDeque;
    public long mRequestTime;
    /** 1 when the ad handed out came from the queue, 0 when it was loaded for the request */
    public int isCache;
    /** ads the last load returned, -1 before any */
    public int mBackSize = -1;
    /** the ad view's name and params, for the reports */
    public String mAdStatistics;
    public LoadRecord mReportDataInfo;
    public OnSuppleCacheListener mSuppleCacheListener;
    public boolean isInit;
    /** the key of the ad source, for log tags */
    public String mAdKey;

    @SuppressWarnings("unchecked")
    public void init(@Nullable ADOnlineConfig config) {
        isInit = config != null && mConfig == config && mArrayDeque != null;
        mConfig = config;
        if (config == null) return;
        AdQueueCounter counter = AdQueueCounter.getInstance();
        String key = counter.buildKeyForConfig(config);
        synchronized (counter) {
            ArrayDeque queue = counter.getQueues().get(key);
            if (queue == null) counter.getQueues().put(key, queue = new ArrayDeque<BaseObject>());
            mArrayDeque = queue;
        }
    }

    public void setAdStatistics(String adStatistics) {
        mAdStatistics = adStatistics;
    }

    public LoadRecord getReportDataInfo() {
        return mReportDataInfo;
    }

    /** the first queued ad, loading (and waiting up to the entry timeout) when none is queued */
    @Nullable
    public abstract BaseObject getData(@Nullable Context context);

    /** the first queued ad */
    @Nullable
    public abstract BaseObject getCacheData(@Nullable Context context);

    public abstract void loadData(@Nullable Context context, int loadSize);

    public abstract void suppleCacheData(@Nullable Context context, OnSuppleCacheListener listener);

    /** queues the ads a load returned, each with its picture mode */
    public void handleSuccess(String platform, List<?> ads, List<Boolean> largeImages) {
        if (mArrayDeque != null && ads != null) {
            synchronized (mArrayDeque) {
                for (int i = 0; i < ads.size(); i++) {
                    mArrayDeque.addLast(new BaseObject(ads.get(i), largeImages != null && i < largeImages.size() && Boolean.TRUE.equals(largeImages.get(i))));
                }
            }
        }
        Logger.debug(platform + " queued " + (ads == null ? 0 : ads.size()) + " ads");
        OnSuppleCacheListener listener = mSuppleCacheListener;
        mSuppleCacheListener = null;
        if (listener != null) listener.onSuccess();
    }

    public void handleFailure(String platform, int code, String message) {
        Logger.error(platform + " load failed " + code + " " + message);
        OnSuppleCacheListener listener = mSuppleCacheListener;
        mSuppleCacheListener = null;
        if (listener != null) listener.onFailure(String.valueOf(code), message);
    }

    /** drops the references the model holds */
    public void onCleared() {
        mSuppleCacheListener = null;
        mAppDownloadListener = null;
    }
}
