package com.quarivik.adkit.basics.models;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

import com.quarivik.adkit.basics.data.ADRewardVideoData;

/** A splash ad source: shows its ad in the splash screen's container. */
public abstract class ADSplashModel extends AdvertisementModel {
    public ADRewardVideoData mADRewardVideoData;
    public WeakReference<Activity> activityRef = new WeakReference<>(null);
    public WeakReference<ViewGroup> containerRef = new WeakReference<>(null);

    /** the splash activity, while it is alive */
    @Nullable
    public Activity getValidActivity() {
        Activity activity = activityRef.get();
        return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }

    /** the container the ad goes in, while it is attached */
    @Nullable
    public ViewGroup getValidViewGroup() {
        ViewGroup container = containerRef.get();
        return container == null || getValidActivity() == null ? null : container;
    }

    public abstract void loadSplash(@NonNull OnSplashListener onSplashListener);

    public void release() {
        activityRef.clear();
        containerRef.clear();
    }
}
