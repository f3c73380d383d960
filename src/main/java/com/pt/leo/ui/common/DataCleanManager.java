/*
 * Measures and clears the app's internal and external cache folders on RxJava's io scheduler.
 * updateCacheDirSize walks the folders only when subscribed and stores the formatted total in
 * DeviceInfoRepository. clearAllCache deletes first and then chains that same measurement, so the
 * stored size follows each clear.
 */
package com.pt.leo.ui.common;

import android.content.Context;

import ad.csj.meta.FileSizeFormatter;
import app.util.AppContext;

import com.pt.leo.repository.newRepository.DeviceInfoRepository;

import com.facebook.drawee.backends.pipeline.Fresco;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/** The app's cache (internal and external cache folders): its size, shown in the settings. */
public class DataCleanManager {

    /** Measures the cache folders off the main thread and publishes the size, formatted, to the device info. */
    public static Single<String> updateCacheDirSize() {
        return Single.fromCallable(() -> {
            Context context = AppContext.getContext();
            long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
            return FileSizeFormatter.formatSize(size);
        }).subscribeOn(Schedulers.io())
                .doOnSuccess(size -> DeviceInfoRepository.getInstance().setCacheSize(size));
    }

    /** Empties the cache folders and Fresco's caches, then measures again. */
    public static Completable clearAllCache(Context context) {
        return Completable.fromAction(() -> {
            // The image pipeline is cleared only when Fresco has been initialized, because
            // getImagePipeline needs an initialized Fresco.
            if (Fresco.hasBeenInitialized()) {
                Fresco.getImagePipeline().clearCaches();
            }
            deleteContents(context.getCacheDir());
            deleteContents(context.getExternalCacheDir());
        }).subscribeOn(Schedulers.io()).andThen(updateCacheDirSize().ignoreElement());
    }

    /**
     * Deletes depth-first: each child's contents go before the child, because File.delete fails on
     * a non-empty folder. The folder passed in is kept, and failed deletes are ignored.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * Directories add nothing themselves. For example, a cache holding a 100-byte file and a
     * folder with a 50-byte file measures 150. A null or missing folder counts 0.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
