package com.pt.leo.ui.common;

import android.content.Context;

import ad.csj.meta.FileSizeFormatter;
import app.util.AppContext;

import com.pt.leo.repository.newRepository.DeviceInfoRepository;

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
