package com.pt.leo.ui.common;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.util.AppContext;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** The app's cache folders: their size (for the settings page) and clearing them. */
public class DataCleanManager {
    public static final MutableLiveData<Long> cacheSize = new MutableLiveData<>(0L);

    /** Measures the cache folders off the main thread and publishes the size in {@link #cacheSize}. */
    public static Single<Long> updateCacheDirSize() {
        return Single.fromCallable(() -> {
            Context context = AppContext.getContext();
            long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
            cacheSize.postValue(size);
            return size;
        }).subscribeOn(Schedulers.io());
    }

    /** Empties the cache folders and Fresco's caches, then measures again. */
    public static Completable clearAllCache(Context context) {
        return Completable.fromAction(() -> {
            if (Fresco.hasBeenInitialized()) {
                Fresco.getImagePipeline().clearCaches();
            }
            deleteContents(context.getCacheDir());
            deleteContents(context.getExternalCacheDir());
        }).subscribeOn(Schedulers.io()).andThen(updateCacheDirSize().ignoreElement());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
