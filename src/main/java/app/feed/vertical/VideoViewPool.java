/*
 * Process-wide pool of up to five pre-inflated video item views, so a list can take a ready view
 * instead of inflating one. preInitViews queues five asynchronous inflations, and each finished
 * view gets match-parent RecyclerView layout params and is released into the pool. acquire logs
 * hits and misses, and drainPool empties the pool by acquiring five times and dropping the
 * results. getInstance creates the single instance lazily with double-checked locking on a
 * volatile field.
 */
package app.feed.vertical;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.core.util.Pools;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;

import com.pt.leo.R;

public class VideoViewPool extends Pools.SimplePool<View> {

    public static final String TAG = "VideoViewPool";
    public static final int POOL_SIZE = 5;
    /**
     * volatile is needed for double-checked locking so that no thread sees a partly built pool.
     */
    public static volatile VideoViewPool instance;

    public static VideoViewPool getInstance() {
        if (instance == null) {
            synchronized (VideoViewPool.class) {
                if (instance == null) {
                    instance = new VideoViewPool();
                }
            }
        }

        return instance;
    }

    public VideoViewPool() {
        super(POOL_SIZE);
    }

    @Override
    public View acquire() {
        View instance = super.acquire();

        if (instance == null)
            Logger.log(TAG, "video view cache miss");
        else
            Logger.log(TAG, "video view cache hit");

        return instance;
    }

    public void drainPool() {
        Logger.log(TAG, "clear PreInitVideoView pool");
        // acquire on an empty pool returns null, so iterations past the stored count do nothing.
        for (int i = 0; i < POOL_SIZE; i++) {
            acquire();
        }
    }


    public void preInitViews(Context context) {
        if (context == null)
            return;

        long begin = SystemClock.elapsedRealtime();
        Logger.log(TAG, "begin preInit VideoView");
        // Inflation runs off the main thread and the callbacks arrive later on the main thread, so
        // the cost logged below covers only queuing, not inflation.
        AsyncLayoutInflater inflater = new AsyncLayoutInflater(context);
        for (int i = 0; i < POOL_SIZE; i++) {
            inflater.inflate(R.layout.item_video_view, null,
                    new AsyncLayoutInflater.OnInflateFinishedListener() {
                        @Override
                        public void onInflateFinished(@NonNull View view, int resid, @Nullable ViewGroup parent) {
                            view.setLayoutParams(new RecyclerView.LayoutParams(
                                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
                            // release returns false when the pool already holds five views, and
                            // the view is then dropped.
                            boolean res = release(view);
                            Logger.log(TAG, "fill in Pool, success:" + res);
                        }
                    });
        }

        long cost = SystemClock.elapsedRealtime() - begin;
        Logger.log(TAG, "preInitFinish, cost:" + cost);
    }
}
