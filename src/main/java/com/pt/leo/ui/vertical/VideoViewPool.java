/*
 * Keeps up to five pre-inflated video item views so callers can take a ready view instead of
 * inflating one. preInitView queues five asynchronous inflations of the same layout, and each
 * finished view gets match-parent RecyclerView layout params and is released into the pool.
 * acquire returns a pooled view, or null on a miss, and clear drains the pool. The one shared
 * instance is created lazily with double-checked locking.
 */
package com.pt.leo.ui.vertical;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

import com.pt.leo.R;
import app.util.Logger;

/**
 * 预先异步加载视频条目View的对象池
 */
public class VideoViewPool extends Pools.SimplePool<View> {

    private static final String TAG = "VideoViewPool";
    private static final int MAX_POOL_SIZE = 5;
    /**
     * Volatile so a thread passing the unlocked null check sees a fully constructed pool.
     */
    private static volatile VideoViewPool sInstance;

    public static VideoViewPool getInstance() {
        if (sInstance == null) {
            synchronized (VideoViewPool.class) {
                if (sInstance == null) {
                    sInstance = new VideoViewPool();
                }
            }
        }
        return sInstance;
    }

    private VideoViewPool() {
        super(MAX_POOL_SIZE);
    }

    /**
     * pre init view asyncLayoutInflater
     */
    public void preInitView(Context context) {
        if (context == null) {
            return;
        }
        long start = SystemClock.elapsedRealtime();
        Logger.d(TAG, "begin preInit VideoView");
        AsyncLayoutInflater asyncLayoutInflater = new AsyncLayoutInflater(context);
        for (int i = 0; i < MAX_POOL_SIZE; ++i) {
            // Each callback releases its view into the pool; if the pool is already full, release
            // returns false and that view is dropped.
            asyncLayoutInflater.inflate(R.layout.vertical_new_video_item_layout, null,
                    new AsyncLayoutInflater.OnInflateFinishedListener() {
                        @Override
                        public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                            // Sets params up front so the view can be attached to a RecyclerView
                            // without creating new params.
                            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                    RecyclerView.LayoutParams.MATCH_PARENT));
                            Logger.d(TAG, "fill in Pool, success:" + VideoViewPool.this.release(view));
                        }
                    });
        }
        // This cost covers only queuing the inflations, since they finish later in the callbacks.
        Logger.d(TAG, "preInitFinish, cost:" + (SystemClock.elapsedRealtime() - start));
    }

    @Override
    public View acquire() {
        View view = super.acquire();
        if (view == null) {
            Logger.d(TAG, "video view cache miss");
        } else {
            Logger.d(TAG, "video view cache hit");
        }
        return view;
    }

    public void clear() {
        Logger.d(TAG, "clear PreInitVideoView pool");
        // Five acquires empty a pool holding at most five views, and the removed views are
        // discarded.
        for (int i = 0; i < MAX_POOL_SIZE; ++i) {
            acquire();
        }
    }
}
