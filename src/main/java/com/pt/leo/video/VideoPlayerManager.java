/*
 * Keeps one shared ExoPlayer and lends it to whichever VideoPlayerView asks, stopping and
 * detaching the previous view when its media source or tag differs. Video bytes come over OkHttp
 * through a disk cache that playback and preloading share. getExoPlayer creates the player lazily
 * and, on that first creation, calls initPreload so both preload centers get the same cache.
 * start, pause, isPlaying and handleBackKey act only through the bound view or player, and release
 * tears both down. A bandwidth listener, registered once, reports one throughput sample to
 * analytics after each updateNetworkTrackState call.
 */
package com.pt.leo.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.cache.XLXCacheDataSource;
import com.google.android.exoplayer2.upstream.cache.XLXCacheDataSourceFactory;
import com.google.android.exoplayer2.util.PriorityTaskManager;
import com.google.android.exoplayer2.util.Util;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.HttpClient;
import app.ui.ToastUtils;
import com.pt.leo.ui.vertical.preload.PreloadCenter;
import app.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import okhttp3.OkHttpClient;

public class VideoPlayerManager {

    private static final String TAG = "VideoPlayerManager";
    /**
     * One meter feeds both the playback and preload data sources, so samples from either reach the
     * single listener below.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    private static final VideoPlayerManager ourInstance = new VideoPlayerManager();
    private static final OkHttpClient sVideoOkHttpClient = HttpClient.createNewOkHttpClient();

    private PriorityTaskManager mPriorityTaskManager = new PriorityTaskManager();
    private ExoPlayer mExoPlayer;
    private String mVideoPlayerTag;
    /**
     * Set by updateNetworkTrackState and cleared by the listener after it reports, so each call
     * yields at most one analytics event.
     */
    private static volatile boolean doNetworkTrack = false;
    /**
     * Ensures the bandwidth listener is added only once, however many data source factories are
     * built.
     */
    private static boolean sBandwidthListenerAdded = false;
    /**
     * Created when the class loads, so it uses the looper of that thread, and bandwidth callbacks
     * run there.
     */
    private static Handler mHandler = new Handler();

    public static void updateNetworkTrackState() {
        doNetworkTrack = true;
    }

    private VideoPlayerView mVideoPlayerView;

    public static VideoPlayerManager getInstance() {
        return ourInstance;
    }

    private VideoPlayerManager() {}

    /**
     * While true, the next source error shows a toast and clears the flag. release sets it again,
     * so each player shows the toast at most once.
     */
    private boolean releaseTag = true;

    public static MediaSource createMediaSource(DataSource.Factory dataSourceFactory, String source) {
        Uri uri = Uri.parse(source);
        Util.inferContentType(source);
        // Every URI is played as a progressive stream through an extractor source, whatever
        // content type it has.
        return new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri);
    }

    public static DataSource.Factory createDefaultDataSourceFactory(Context context) {
        DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(context,
                        BANDWIDTH_METER,
                        getHttpDataSourceFactory(context));

        return dataSourceFactory;
    }

    private static DataSource.Factory getHttpDataSourceFactory(final Context context) {
        // The user agent is built from the application's label, which keeps playback requests
        // apart from preload requests that add "/preload".
        return getHttpDataSourceFactory(context, Util.getUserAgent(context,
                context.getApplicationInfo().name));
    }

    private static DataSource.Factory getHttpDataSourceFactory(
            final Context context,
            String userAgent) {
        DataSource.Factory dataSourceFactory =
                new OkHttpDataSourceFactory(sVideoOkHttpClient,
                        userAgent,
                        BANDWIDTH_METER);

        if (!sBandwidthListenerAdded) {
            sBandwidthListenerAdded = true;
            final Context appContext = context.getApplicationContext();
            BANDWIDTH_METER.addEventListener(
                    mHandler,
                    new BandwidthMeter.EventListener() {
                        @Override
                        public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
                            if(doNetworkTrack) {
                                HashMap<String,String> eventParams = new HashMap<>();
                                eventParams.put("video_play_speed_calculate_bitrate", "video_play_speed_calculate_bitrate");
                                // bitrate is in bits per second, so dividing by 8 and then by 1024
                                // gives KiB/s. For example, 8,388,608 bps reports 1024.
                                MobclickAgent.onEventValue(appContext, "video_play_speed_calculate_bitrate", eventParams, (int) (bitrate / 8 / 1024));
                                Logger.d(TAG, "onBandwidthSample elapsedMs " + elapsedMs + " bytes " + bytes
                                        + " bitrate " + bitrate / 8 / 1024 + " kb/s");
                                doNetworkTrack = false;
                            }
                        }
                    });
        }

        SimpleCache cache = createVideoCache(context);
        // Reads go through the shared cache, and the file source serves cached data. The HTTP
        // factory fills misses, and the sink splits written data into cache files of at most
        // 2,097,152 bytes (2 MiB). The value 3 and cacheListener are passed to the factory as they
        // are.
        return new XLXCacheDataSourceFactory(cache,
                dataSourceFactory,
                new FileDataSourceFactory(),
                new CacheDataSinkFactory(cache, 2 * 1024 * 1024),
                3,
                cacheListener);
    }

    private static SimpleCache sSimpleCache = null;
    /**
     * 1024 * 1024 * 512 = 536,870,912 bytes (512 MiB), the LRU eviction limit for the "video"
     * cache folder.
     */
    private static final long DEFAULT_MAX_SIZE = 1024 * 1024 * 512;

    /**
     * Builds the cache on the first call and returns that same instance afterwards, so playback
     * and preload share one index and one eviction budget.
     */
    public static SimpleCache createVideoCache(Context context) {
        if (null != sSimpleCache) {
            return sSimpleCache;
        }
        LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(DEFAULT_MAX_SIZE);
        sSimpleCache = new SimpleCache(
                new File(context.getCacheDir(), "video"),
                evictor);
        return sSimpleCache;
    }

    /**
     * A single listener instance is shared by every cache data source factory built here.
     */
    private static XLXCacheDataSource.EventListener cacheListener = new CacheDataSourceEventListener();

    public static SimpleExoPlayer createSimpleExoPlayer(Context context) {
        Logger.d(TAG + " create player");
        // Buffer targets: at least 15 s and at most 50 s of media, 1.5 s buffered before playback
        // starts, and 5 s before it resumes after a rebuffer.
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(
                context,
                new DefaultRenderersFactory(context),
                new DefaultTrackSelector(),
                new DefaultLoadControl.Builder()
                        .setBufferDurationsMs(15000,
                                50000,
                                1500,
                                5000)
                        .createDefaultLoadControl());
        // Passing true lets the player manage audio focus itself.
        player.setAudioAttributes(AudioAttributes.DEFAULT, true);
        return player;
    }

    public Player getExoPlayer(Context context,
                               VideoPlayerView videoPlayerView,
                               String videoPlayerTag) {
        // Rebinding a view that is already bound keeps everything as it is. If a different view
        // asks with the same source and tag, the old view is left running and is simply replaced
        // below. If the source or tag differs, the old view is stopped with a reset and detached.
        if (mVideoPlayerView != null && mVideoPlayerView != videoPlayerView) {
            if(!TextUtils.equals(mVideoPlayerView.getMeidaSrouce(), videoPlayerView.getMeidaSrouce()) ||
                    !TextUtils.equals(videoPlayerTag, mVideoPlayerTag)) {
                if(mVideoPlayerView != null) {
                    mVideoPlayerView.stop(true);
                    mVideoPlayerView.setPlayer(null);
                }
                mVideoPlayerView = null;
            }
        }

        // The player survives across views until release. initPreload runs first so the preload
        // centers are ready before the player exists.
        if (mExoPlayer == null) {
            initPreload();
            mExoPlayer = createSimpleExoPlayer(context);
            mExoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    // Only TYPE_SOURCE errors, which come from loading media, trigger the
                    // network-error toast. Renderer and other errors are ignored here.
                    if(releaseTag && error.type == ExoPlaybackException.TYPE_SOURCE) {
                        ToastUtils.show(context, R.string.empty_network_error, Toast.LENGTH_LONG);
                        releaseTag = false;
                    }
                }
            });
        }
        // The caller always becomes the bound view, even when the previous view was kept above.
        mVideoPlayerView = videoPlayerView;
        mVideoPlayerTag = videoPlayerTag;
        return mExoPlayer;
    }

    public void start() {
        Logger.d(TAG + " start ");
        // The call is skipped while the player is idle (not prepared) or ended, so a player with
        // no source or a finished player is not restarted.
        if (mVideoPlayerView != null
                && mExoPlayer != null
                && mExoPlayer.getPlaybackState() != ExoPlayer.STATE_IDLE
                && mExoPlayer.getPlaybackState() != ExoPlayer.STATE_ENDED) {
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    public void pause() {
        Logger.d(TAG + " pause");
        if (mVideoPlayerView != null) {
            mVideoPlayerView.pause();
        }
    }

    public PriorityTaskManager getPriorityTaskManager() {
        return  mPriorityTaskManager;
    }

    public boolean isPlaying() {
        return mVideoPlayerView != null && mVideoPlayerView.isPlaying();
    }

    /**
     * Detaching the view first means it no longer refers to the player when the player is
     * released.
     */
    public void release() {
        releaseTag = true;
        if (mVideoPlayerView != null) {
            mVideoPlayerView.setPlayer(null);
            mVideoPlayerView = null;
        }

        if (mExoPlayer != null) {
            mExoPlayer.release();
            mExoPlayer = null;
        }
    }

    /**
     * Acts only for the bound view, so a stale view being destroyed cannot release a player that
     * another view now uses.
     */
    public void releaseVideoView(VideoPlayerView videoPlayerView) {
        if (mVideoPlayerView == videoPlayerView) {
            release();
        }
    }

    public boolean handleBackKey() {
        return mVideoPlayerView != null && mVideoPlayerView.handleBackKey();
    }

    /**
     * Preloading uses its own OkHttp factory with a "/preload" user agent and a plain
     * CacheDataSourceFactory, but the same cache and bandwidth meter. Both PreloadCenter classes
     * receive the same cache and factory.
     */
    public void initPreload() {
        Context context = App.getContext();
        DataSource.Factory dataSourceFactory =
                new OkHttpDataSourceFactory(sVideoOkHttpClient,
                        Util.getUserAgent(context, context.getApplicationInfo().name + "/preload"),
                        BANDWIDTH_METER);
        SimpleCache cache = createVideoCache(context);
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(cache, dataSourceFactory);
        PreloadCenter.getInstance().init(cache, cacheDataSourceFactory);
        app.preload.PreloadCenter.getInstance().prepare(cache, cacheDataSourceFactory);
    }
}
