/*
 * Drives one page's video in the vertical viewer on top of a VideoPlayerView it is handed.
 * setPlayerView hooks this object in as the view's listener, bindPlayer loads the item's cover,
 * resize mode and address, and attach, startPlay, setPlaying, onPause and onLeave move playback
 * with the page's lifecycle. Player events come back through the listener methods: a ready state
 * resets the retry count, and an error goes first to the composite retry policy, then, for an HTTP
 * source error, to a one-time address refresh, and only then to the page's own listener. The
 * userPaused flag is shared by these paths so that automatic starts do not override a pause from a
 * tap. The retry policy reads the current player and address back through player() and url().
 */
package app.client.main.ui.vertical;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.vertical.VerticalViewModel;
import app.player.retry.CompositeRetryPolicy;
import app.repository.VideoUrlRepository;
import app.util.ResultChecker;
import app.util.Logger;
import app.video.transition.VideoPlayerInfoFetcher;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.pt.leo.R;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.model.Video;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.pt.leo.video.VideoEventAnalytics;
import com.pt.leo.video.VideoPlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays the video of one page of the vertical viewer: binds the page's {@link VideoPlayerView} to
 * its item, starts, pauses and seeks it, passes its states to the page, keeps the user's pause,
 * and retries a failed playback through the retry policies.
 */
public class VideoPlayController implements VideoPlayerView.PlayerEventListener, VideoPlayerInfoFetcher {
    private static final String TAG = "VideoPlayController";

    private final VerticalViewModel viewModel;
    private final int pageSource;
    private final String sourceName, playerTag, pageName;
    private final VideoPlayerView.PlayerEventListener eventListener;
    private final TimeBar.OnScrubListener scrubListener;
    private final RecyclerView.ViewHolder holder;
    /**
     * Built with this controller so it can read the live player and address through player() and
     * url(). Its count is reset on attach, onResume and every ready state.
     */
    private final CompositeRetryPolicy retryPolicy = new CompositeRetryPolicy(this);
    private VideoPlayerView playerView;
    private FeedItem feedItem;
    private ViewGroup container;
    private DataItem.StatInfo statInfo;
    /**
     * Set only by a tap that pauses. It is cleared by startPlay, attach and onLeave, and checked
     * by setPlaying and the refresh callback before they start playback.
     */
    private boolean userPaused;
    /**
     * The item whose address was already refreshed. A second HTTP error on the same item goes to
     * the page listener instead of starting another fetch.
     */
    private FeedItem urlRefreshedItem;
    /** The play, pause, end and stop events of this page's video, for the statistics. */
    private final VideoEventAnalytics eventAnalytics = new VideoEventAnalytics();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public VideoPlayController(VerticalViewModel viewModel, int pageSource, String sourceName, String playerTag,
            String pageName, VideoPlayerView.PlayerEventListener eventListener, TimeBar.OnScrubListener scrubListener,
            RecyclerView.ViewHolder holder) {
        this.viewModel = viewModel;
        this.pageSource = pageSource;
        this.sourceName = sourceName;
        this.playerTag = playerTag;
        this.pageName = pageName;
        this.eventListener = eventListener;
        this.scrubListener = scrubListener;
        this.holder = holder;
    }

    // ---- the player view

    public boolean hasPlayerView() { return playerView != null; }

    public VideoPlayerView getPlayerView() { return playerView; }

    public void setPlayerView(VideoPlayerView view) {
        // Only a different previous view loses its listener, so events from a view handed to
        // another page stop reaching this controller.
        if (playerView != null && playerView != view) playerView.setPlayerListener(null);
        playerView = view;
        if (view != null) {
            view.setPlayerListener(this);
            // Built-in controls stay off because taps on the page toggle playback instead.
            view.setControllerEnabled(false);
        }
    }

    /** Takes over a player view that comes from another page (the feed's, moved in by the animation). */
    public void detachPlayer(@Nullable VideoPlayerView view) {
        if (view != null) setPlayerView(view);
    }

    public void bindItem(ViewGroup container, FeedItem item) { bindPlayer(container, item); }

    /** Shows the item's video in the player view; a tap on the page pauses or plays it. */
    public void bindPlayer(ViewGroup container, FeedItem item) {
        // Container and item are stored even when no view is set yet, since canRestart,
        // getDuration and setBufferingVisible read them.
        this.container = container;
        this.feedItem = item;
        if (playerView == null || item == null) return;
        Video video = item.videoInfo;
        playerView.setVerticalMode(true);
        if (video != null) {
            playerView.setCoverUrl(video.coverUrl, video.width, video.height);
            // Videos marked for full screen are zoomed to fill the page; others fit whole inside
            // it.
            playerView.setResizeMode(video.shouldFullScreen()
                    ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
        playerView.setMediaSource(item.getVideoUrl());
        // The tap goes to the click_layout child when the page has one, otherwise to the whole
        // container.
        View clickArea = container.findViewById(R.id.click_layout);
        (clickArea != null ? clickArea : container).setOnClickListener(v -> togglePlay());
    }

    /** The page becomes the shown one. */
    public void attach(FeedItem item, ViewGroup container) {
        // Rebinds only when the item or container changed, so returning to the same page keeps the
        // loaded source.
        if (item != feedItem || this.container != container) bindPlayer(container, item);
        retryPolicy.resetRetryCount();
        userPaused = false;
    }

    public void setStatInfo(DataItem.StatInfo statInfo) {
        this.statInfo = statInfo;
        eventAnalytics.setStatInfo(statInfo);
    }

    // ---- playing

    private void togglePlay() {
        if (isPlaying()) {
            userPaused = true;
            playerView.pausePlayback(true);
        } else {
            startPlay();
        }
    }

    public void startPlay() {
        if (playerView == null) return;
        userPaused = false;
        Player player = playerView.getPlayer();
        if (player instanceof SimpleExoPlayer) {
            ((SimpleExoPlayer) player).removeAnalyticsListener(eventAnalytics);
            ((SimpleExoPlayer) player).addAnalyticsListener(eventAnalytics);
            eventAnalytics.reset();
        }
        playerView.start();
    }

    /** Shows the cover without playing (auto play off or paused by the user). */
    public void showPreview() {
        setBufferingVisible(false);
        if (playerView != null) playerView.pause();
    }

    public void setPlaying(boolean playing) {
        if (playerView == null) return;
        // A start request is ignored while the user has paused, so an automatic resume does not
        // undo a tap.
        if (!playing) playerView.pause();
        else if (!userPaused) playerView.start();
    }

    public void seekTo(long positionMs) {
        Player player = player();
        if (player != null) player.seekTo(positionMs);
    }

    public long getDuration() {
        Player player = player();
        long duration = player != null ? player.getDuration() : C.TIME_UNSET;
        // Until the player knows the length, the item's duration is used, multiplied by 1000 as
        // seconds to milliseconds: a stored 15 gives 15000. With neither, C.TIME_UNSET is
        // returned.
        if (duration == C.TIME_UNSET && feedItem != null && feedItem.videoInfo != null) {
            duration = feedItem.videoInfo.duration * 1000;
        }
        return duration;
    }

    public boolean isPlaying() { return playerView != null && playerView.isPlaying(); }

    public boolean isBuffering() {
        Player player = player();
        return player != null && player.getPlaybackState() == Player.STATE_BUFFERING;
    }

    /** The player shows another video than this page's: it must start over with this one. */
    public boolean canRestart() {
        // True when the view's current source differs from the item's address, for example after
        // the view played another page's video.
        return playerView != null && feedItem != null
                && !TextUtils.equals(playerView.getMeidaSrouce(), feedItem.getVideoUrl());
    }

    public boolean isUserPaused() { return userPaused; }

    public void setBufferingVisible(boolean visible) {
        View loading = container != null ? container.findViewById(R.id.loading_view) : null;
        if (loading != null) loading.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onReady() { setBufferingVisible(false); }

    /** The screen pauses; the user's own pause is kept. */
    public void onPause(boolean pausePlayer, FeedItem item) {
        if (playerView != null && pausePlayer) playerView.pausePlayback(userPaused);
    }

    public void onResume() {
        retryPolicy.resetRetryCount();
    }

    /** The page is left: its video stops and shows its cover again. */
    public void onLeave(FeedItem item, boolean stopPlayer) {
        setBufferingVisible(false);
        userPaused = false;
        if (playerView == null) return;
        Player player = playerView.getPlayer();
        // Stopping releases the loaded media, while pausing keeps it. In both cases the analytics
        // listener is removed and the view is reset to its cover.
        if (stopPlayer) playerView.stop(false);
        else playerView.pause();
        if (player instanceof SimpleExoPlayer) ((SimpleExoPlayer) player).removeAnalyticsListener(eventAnalytics);
        playerView.reset();
    }

    // ---- the player's events

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // A ready state means playback recovered, so the next failure gets a full retry budget
        // again.
        if (playbackState == Player.STATE_READY) retryPolicy.resetRetryCount();
        eventListener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onRenderedFirstFrame() {
        setBufferingVisible(false);
        eventListener.onRenderedFirstFrame();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Errors are handled in order: the retry policy first, then an address refresh for HTTP
        // source failures, and only then the page's listener with the loading view hidden.
        if (retryPolicy.tryRetry(error)) {
            Logger.log(TAG, "retry playback of " + url());
            return;
        }
        if (error.type == ExoPlaybackException.TYPE_SOURCE
                && error.getSourceException() instanceof HttpDataSource.HttpDataSourceException
                && refreshVideoUrl()) {
            return;
        }
        setBufferingVisible(false);
        eventListener.onPlayerError(error);
    }

    /** The video's address was refused (expired): plays on with a fresh one, once per item. */
    private boolean refreshVideoUrl() {
        final FeedItem item = feedItem;
        // No refresh without an item or video info, or when this item was already refreshed once.
        if (item == null || item.videoInfo == null || item == urlRefreshedItem) return false;
        // Marked before the request, so further errors while the fetch is running do not start a
        // second one.
        urlRefreshedItem = item;
        disposables.add(VideoUrlRepository.getVideoUrls(item.id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The result is dropped if it is invalid or empty, or if the page moved to
                    // another item or lost its view meanwhile.
                    if (!ResultChecker.isValid(result) || result.data == null || result.data.items == null
                            || result.data.items.isEmpty() || item != feedItem || playerView == null) return;
                    // The first returned address replaces the item's stored one and becomes the
                    // view's new source.
                    item.videoInfo.url = result.data.items.get(0).url;
                    playerView.setMediaSource(item.videoInfo.url);
                    // Playback resumes by itself unless the user paused during the fetch.
                    if (!userPaused) playerView.start();
                }, e -> Logger.e(TAG, e)));
        // True tells onPlayerError the error is handled, before the fetch finishes; a failed fetch
        // is only logged.
        return true;
    }

    // ---- what the retry policies ask

    @Nullable
    @Override
    public Player player() {
        // Both answers are null while no view is set, so the retry policy must cope with a missing
        // player or address.
        return playerView != null ? playerView.getPlayer() : null;
    }

    @Nullable
    @Override
    public String url() {
        return playerView != null ? playerView.getMeidaSrouce() : null;
    }
}
