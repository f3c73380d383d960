/*
 * The caller binds a video with setMediaSource and setCoverUrl, then start takes a player (the
 * shared one if none was set), prepares it when the URL changed or it is idle, and asks it to
 * play. The player's state callbacks drive the overlays: the loading bar, the cover, the info
 * text, the share panel and a progress timer on the view's own message queue. The active and
 * userPaused flags decide whether playback comes back when the view is attached again or
 * resumePlayback is called. release gives a shared player back to VideoPlayerManager and releases
 * only a player it was handed directly.
 */
package com.pt.leo.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.postprocessors.BlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.pt.leo.R;

import java.util.Formatter;
import java.util.Locale;

/**
 * The app's video view: the player's picture with its cover (and a blurred copy behind it), a
 * loading bar, the playback progress, the play count and length before playing, a back button in
 * the detail page and share buttons when a video has ended. It takes the shared player from
 * {@link VideoPlayerManager} when it first needs one, and passes the player's states on to its
 * {@link PlayerListener}.
 */
public class VideoPlayerView extends PlayerView implements Player.EventListener, VideoListener {

    public interface PlayerListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
        default void onRenderedFirstFrame() {}
        default void onPlayerError(ExoPlaybackException error) {}
    }

    /** The listener of the vertical viewer's pages. */
    public interface PlayerEventListener extends PlayerListener {}

    /** Told when the view lets go of a player, to take its own listeners off it. */
    public interface PlayerCallback {
        void detachPlayerListener(Player player);
    }

    /** The share buttons shown when a video has ended. */
    public interface ShareCallback {
        void onShareWechat();
        void onShareWechatMoments();
        void onShareQQ();
        void onShareQzone();
        void onShareMore();
    }

    /**
     * blurBg sits behind the picture; cover lies over it until the first frame is drawn.
     */
    private final SimpleDraweeView blurBg, cover;
    private final ProgressBar loading, progress;
    private final TextView info;
    private final ImageView back;
    private final LinearLayout sharePanel;
    private final Runnable progressUpdater = this::updateProgress;
    /**
     * preparedSource is the URL last passed to prepare, cleared whenever the player changes, so
     * start can tell whether the loaded media is still the current one.
     */
    private String mediaSource, preparedSource, coverUrl;
    private int videoWidth, videoHeight;
    private long duration = C.TIME_UNSET, playCount;
    /**
     * attachEnabled gates both prepare and the automatic restart when the view is attached to a
     * window.
     */
    private boolean verticalMode, detail, comment, controllerEnabled = true, freeHeight, attachEnabled = true;
    /**
     * sharedPlayer marks a player from VideoPlayerManager, which this view hands back rather than
     * stopping or releasing itself.
     */
    private boolean sharedPlayer, active, userPaused, firstFrameRendered;
    private PlayerListener playerListener;
    private PlayerCallback playerCallback;
    private ShareCallback shareCallback;
    private Runnable backClickListener;

    public VideoPlayerView(Context context) { this(context, null); }
    public VideoPlayerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        blurBg = new SimpleDraweeView(context);
        blurBg.setVisibility(GONE);
        // Index 0 puts the blurred copy under the PlayerView's own children, so it only shows
        // around a letterboxed picture.
        addView(blurBg, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cover = new SimpleDraweeView(context);
        cover.setId(R.id.video_cover);
        // Added after the PlayerView's children, so the cover is drawn over the video surface
        // until onRenderedFirstFrame hides it.
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A scale of 1000 steps, matched by the per-mille value updateProgress computes.
        progress.setMax(1000);
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));
        info = new TextView(context);
        info.setTextColor(0xffffffff);
        info.setPadding(dp(8), dp(4), dp(8), dp(6));
        addView(info, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        back = new ImageView(context);
        back.setImageResource(R.drawable.ic_back_up_black_24);
        back.setPadding(dp(12), dp(12), dp(12), dp(12));
        back.setVisibility(GONE);
        back.setOnClickListener(v -> { if (backClickListener != null) backClickListener.run(); });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        sharePanel = new LinearLayout(context);
        sharePanel.setVisibility(GONE);
        // The buttons' order here is the index share switches on, so both must change together.
        int[] names = {R.string.share_wechat, R.string.share_wechat_moments, R.string.share_qq, R.string.share_qzone, R.string.share_more};
        for (int i = 0; i < names.length; i++) {
            final int which = i;
            TextView b = new TextView(context);
            b.setText(names[i]);
            b.setTextColor(0xffffffff);
            b.setPadding(dp(8), dp(8), dp(8), dp(8));
            b.setOnClickListener(v -> share(which));
            sharePanel.addView(b);
        }
        addView(sharePanel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A tap pauses as the user, which blocks resumePlayback and reattach resumes, or starts
        // otherwise; nothing happens while the controller is off.
        setOnClickListener(v -> {
            if (!controllerEnabled) return;
            if (isPlaying()) pausePlayback(true); else start();
        });
    }

    /**
     * Rounds to the nearest pixel: at density 3, dp(12) gives 36 + 0.5, truncated to 36.
     */
    private int dp(float v) { return (int) (v * getResources().getDisplayMetrics().density + 0.5f); }

    private void share(int which) {
        if (shareCallback == null) return;
        switch (which) {
            case 0: shareCallback.onShareWechat(); break;
            case 1: shareCallback.onShareWechatMoments(); break;
            case 2: shareCallback.onShareQQ(); break;
            case 3: shareCallback.onShareQzone(); break;
            // Index 4, the last button, falls to the default.
            default: shareCallback.onShareMore();
        }
    }

    /** Shows the cover in {@code cover} and a blurred copy of it in {@code blurred}. */
    public static void setCover(SimpleDraweeView cover, SimpleDraweeView blurred, String url) {
        if (cover != null) cover.setImageURI(url);
        if (blurred != null && url != null) {
            // Keeping the old controller lets Fresco reuse it; the blur radius is 20.
            blurred.setController(Fresco.newDraweeControllerBuilder().setOldController(blurred.getController())
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                            .setPostprocessor(new BlurPostProcessor(20, blurred.getContext())).build()).build());
        }
    }

    public static void bindCover(SimpleDraweeView cover, View blurred, String url) {
        // A blurred view that is not a SimpleDraweeView gets no blurred copy.
        setCover(cover, blurred instanceof SimpleDraweeView ? (SimpleDraweeView) blurred : null, url);
    }

    // ---- the video shown

    public void setMediaSource(String url) {
        // Setting the same URL again keeps the current playback and state untouched.
        if (url != null && url.equals(mediaSource)) return;
        mediaSource = url;
        firstFrameRendered = false;
        Player p = super.getPlayer();
        // A player handed to this view is stopped and reset; the shared player is left running.
        if (p != null && !sharedPlayer) p.stop(true);
        showIdle();
    }

    /** The URL played (the name is the callers'). */
    public String getMeidaSrouce() { return mediaSource; }

    public void setCoverUrl(String url, int width, int height) {
        coverUrl = url;
        setVideoSize(width, height);
        setCover(cover, blurBg, url);
    }

    public String getCoverUrl() { return coverUrl; }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // Without both sizes the content frame keeps its last aspect ratio.
        if (width > 0 && height > 0) getContentFrame().setAspectRatio((float) width / height);
        requestLayout();
    }

    public void setVideoDuration(long ms) { duration = ms; updateInfo(); }
    public void setVideoPlayCount(long count) { playCount = count; updateInfo(); }

    private void updateInfo() {
        StringBuilder sb = new StringBuilder();
        // E.g. count 1200 and duration 95000 ms show the play-count string, two spaces, then
        // "01:35".
        if (playCount > 0) sb.append(getResources().getString(R.string.video_play_count, playCount)).append("  ");
        if (duration > 0) sb.append(Util.getStringForTime(new StringBuilder(), new Formatter(Locale.getDefault()), duration));
        info.setText(sb);
    }

    // ---- modes

    public void setVerticalMode(boolean vertical) {
        verticalMode = vertical;
        // The resize mode is set to fit in both modes; only the info text and onMeasure depend on
        // the flag.
        setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        info.setVisibility(vertical ? GONE : VISIBLE);
        requestLayout();
    }

    public void setIsDetail(boolean isDetail) { detail = isDetail; updateBack(); }
    public void setIsComment(boolean isComment) { comment = isComment; }
    public void setControllerEnabled(boolean enabled) { controllerEnabled = enabled; }
    public void setAttachEnabled(boolean enabled) { attachEnabled = enabled; }
    public void setBackViewClickListener(Runnable listener) { backClickListener = listener; updateBack(); }
    private void updateBack() { back.setVisibility(detail && backClickListener != null ? VISIBLE : GONE); }

    /** With a free height the view takes the height its parent gives it (during transitions). */
    public void setFreeHeight(boolean free) { freeHeight = free; requestLayout(); }
    public void setBlurBgVisibility(int visibility) { blurBg.setVisibility(visibility); }
    public void setProgressBarVisibility(int visibility) { progress.setVisibility(visibility); }

    public void setPlayerListener(PlayerListener listener) { playerListener = listener; }
    public void setPlayerCallback(PlayerCallback callback) { playerCallback = callback; }
    public void setShareCallback(ShareCallback callback) { shareCallback = callback; }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height follows width and the video's ratio only when the parent left it open: width 1080
        // for a 1280x720 video gives 1080*720/1280 = 607.
        if (!freeHeight && !verticalMode && videoWidth > 0 && videoHeight > 0
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(w * videoHeight / videoWidth, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // ---- the player

    /** The player shown; the shared one from {@link VideoPlayerManager} when none was set. */
    @Override
    public Player getPlayer() {
        if (super.getPlayer() == null) {
            // The manager is keyed by the hash of the view's context.
            Player p = VideoPlayerManager.getInstance().getExoPlayer(getContext().getApplicationContext(), this, String.valueOf(getContext().hashCode()));
            setPlayer(p);
            // Must follow setPlayer, which clears the flag.
            sharedPlayer = true;
        }
        return super.getPlayer();
    }

    @Override
    public void setPlayer(Player player) {
        Player old = super.getPlayer();
        if (old == player) return;
        if (old != null) {
            // Detaches this view's listeners from the old player, then lets the callback drop its
            // own.
            old.removeListener(this);
            if (old instanceof SimpleExoPlayer) ((SimpleExoPlayer) old).removeVideoListener(this);
            if (playerCallback != null) playerCallback.detachPlayerListener(old);
        }
        sharedPlayer = false;
        preparedSource = null;
        super.setPlayer(player);
        if (player != null) {
            player.addListener(this);
            if (player instanceof SimpleExoPlayer) ((SimpleExoPlayer) player).addVideoListener(this);
            // The repeat mode is set from the comment flag as it stands when the player is
            // attached; a later setIsComment does not change it.
            player.setRepeatMode(comment ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        } else {
            active = false;
            // With no player the view goes back to its cover and is no longer active.
            showIdle();
        }
    }

    /** Loads the media into the player without starting it. */
    public void prepare() {
        if (mediaSource == null || !attachEnabled) return;
        Player p = getPlayer();
        // Only ExoPlayer instances can be prepared; other players are left as they are.
        if (p instanceof ExoPlayer) {
            firstFrameRendered = false;
            preparedSource = mediaSource;
            ((ExoPlayer) p).prepare(VideoPlayerManager.createMediaSource(
                    VideoPlayerManager.createDefaultDataSourceFactory(getContext().getApplicationContext()), mediaSource));
        }
    }

    public void start() {
        if (mediaSource == null) return;
        Player p = getPlayer();
        active = true;
        userPaused = false;
        sharePanel.setVisibility(GONE);
        // Reloads when the player is idle or holds another URL; an ended video is rewound to 0
        // instead of reloaded.
        if (p.getPlaybackState() == Player.STATE_IDLE || !mediaSource.equals(preparedSource)) prepare();
        else if (p.getPlaybackState() == Player.STATE_ENDED) p.seekTo(0);
        p.setPlayWhenReady(true);
    }

    public void pause() {
        Player p = super.getPlayer();
        // Uses the set player only, so pausing never pulls the shared player in.
        if (p != null) p.setPlayWhenReady(false);
    }

    public void pausePlayback(boolean byUser) {
        pause();
        // Recorded after pausing so resumePlayback and reattach know whether to restart.
        userPaused = byUser;
    }

    /** Starts again unless the user paused it. */
    public void resumePlayback() {
        if (!userPaused) start();
    }

    public void stop(boolean reset) {
        Player p = super.getPlayer();
        // The player stays attached; only the active flag is dropped, so attaching again does not
        // restart it.
        if (p != null) p.stop(reset);
        active = false;
    }

    public void release() {
        Player p = super.getPlayer();
        if (p == null) return;
        // Read before setPlayer(null), which resets the flag.
        boolean shared = sharedPlayer;
        if (shared) VideoPlayerManager.getInstance().releaseVideoView(this);
        setPlayer(null);
        if (!shared) p.release();
    }

    /** Back to the cover, as before playing. */
    public void reset() {
        // Leaves the player as it is; only the flags and overlays go back.
        active = false;
        userPaused = false;
        showIdle();
    }

    /** The view has no full-screen mode of its own, so the back key is left to the page. */
    public boolean handleBackKey() { return false; }

    public boolean isPlaying() {
        Player p = super.getPlayer();
        // Buffering with playWhenReady set counts as playing.
        return p != null && p.getPlayWhenReady() && p.getPlaybackState() != Player.STATE_IDLE
                && p.getPlaybackState() != Player.STATE_ENDED;
    }

    public boolean isActive() { return active; }
    public boolean isUserPaused() { return userPaused; }
    public boolean isFirstFrameRendered() { return firstFrameRendered; }

    private void showIdle() {
        cover.setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        sharePanel.setVisibility(GONE);
        info.setVisibility(verticalMode ? GONE : VISIBLE);
        // Also stops the progress timer, which would otherwise keep reposting.
        progress.setProgress(0);
        removeCallbacks(progressUpdater);
    }

    private void updateProgress() {
        // Dropping any pending run first keeps a single timer posted.
        removeCallbacks(progressUpdater);
        Player p = super.getPlayer();
        if (p == null) return;
        long d = p.getDuration();
        // Per-mille of the length in long arithmetic: position 30000 ms of 120000 ms gives
        // 30000*1000/120000 = 250.
        if (d > 0) progress.setProgress((int) (p.getCurrentPosition() * 1000 / d));
        if (isPlaying()) postDelayed(progressUpdater, 500);
    }

    // ---- the player's events

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The loading bar shows only while buffering with play requested, not while buffering
        // paused.
        loading.setVisibility(playbackState == Player.STATE_BUFFERING && playWhenReady ? VISIBLE : GONE);
        if (playbackState == Player.STATE_IDLE) cover.setVisibility(VISIBLE);
        if (playbackState != Player.STATE_IDLE) info.setVisibility(GONE);
        // The share panel appears at the end only when someone handles shares.
        sharePanel.setVisibility(playbackState == Player.STATE_ENDED && shareCallback != null ? VISIBLE : GONE);
        // Restarts the progress timer when playing and lets it lapse when not.
        updateProgress();
        if (playerListener != null) playerListener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onRenderedFirstFrame() {
        firstFrameRendered = true;
        // The cover stays until the first frame, so a prepared but unplayed video keeps showing
        // it.
        cover.setVisibility(GONE);
        if (playerListener != null) playerListener.onRenderedFirstFrame();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The view goes back to its cover and is no longer active, so attaching again does not
        // restart it.
        active = false;
        showIdle();
        if (playerListener != null) playerListener.onPlayerError(error);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a video this view was playing and the user did not pause.
        if (attachEnabled && active && !userPaused && super.getPlayer() != null) super.getPlayer().setPlayWhenReady(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(progressUpdater);
        // Pausing keeps active set, so onAttachedToWindow can resume the same video later.
        pause();
    }
}
