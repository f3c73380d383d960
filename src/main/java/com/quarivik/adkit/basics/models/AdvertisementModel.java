package com.quarivik.adkit.basics.models;

import android.os.CountDownTimer;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;

/** Base of every ad model: its online config, the load timeout and the download listener. */
public abstract class AdvertisementModel {
    /** Load timeout in ms; the config's entryTimeout replaces it when set. */
    public long TIME_INTERVAL = 5000;
    public ADOnlineConfig mConfig;
    public CountDownTimer mCountDownTimer;
    public AppDownloadListener mAppDownloadListener;
}
