/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The renderer stand-in. prepare() goes to BUFFERING and reads the media whole through its data
 * source (HTTP, cache) on a loader thread; then READY (first frame rendered) or, on failure, an
 * ExoPlaybackException to the listeners and IDLE. Each byte read is one millisecond of playback;
 * the position runs while READY and playWhenReady, and reaching the duration gives ENDED (or starts
 * over with REPEAT_MODE_ONE). Listeners are called on the thread that made the player.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AnalyticsListener> analyticsListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private final Runnable endCheck = this::checkEnd;
    private MediaSource source;
    private int state = STATE_IDLE, repeatMode = REPEAT_MODE_OFF, loadId;
    private boolean playWhenReady, playing, released;
    private long durationMs = C.TIME_UNSET, positionMs, playStartRealtime;

    SimpleExoPlayer() {}

    /**
     * Ignored here: no audio attributes are applied and audio focus is not handled, unlike the
     * library, which does both when asked.
     */
    public void setAudioAttributes(AudioAttributes attributes, boolean handleAudioFocus) {}
    public void addAnalyticsListener(AnalyticsListener l) { analyticsListeners.add(l); }
    public void removeAnalyticsListener(AnalyticsListener l) { analyticsListeners.remove(l); }
    public void addVideoListener(VideoListener l) { videoListeners.add(l); }
    public void removeVideoListener(VideoListener l) { videoListeners.remove(l); }
    @Override public void addListener(EventListener l) { listeners.add(l); }
    @Override public void removeListener(EventListener l) { listeners.remove(l); }

    @Override public void prepare(MediaSource mediaSource) { prepare(mediaSource, true, true); }

    @Override
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) return;
        source = mediaSource;
        if (resetPosition) positionMs = 0;
        final int id = ++loadId;
        setState(STATE_BUFFERING);
        new Thread(() -> {
            long length = 0;
            ExoPlaybackException error = null;
            try {
                DataSource ds = mediaSource.getDataSourceFactory().createDataSource();
                try {
                    ds.open(new DataSpec(mediaSource.getUri()));
                    byte[] buf = new byte[8192];
                    for (int n; (n = ds.read(buf, 0, buf.length)) != C.RESULT_END_OF_INPUT; ) length += n;
                } finally {
                    ds.close();
                }
            } catch (IOException e) {
                error = ExoPlaybackException.createForSource(e);
            } catch (RuntimeException e) {
                error = ExoPlaybackException.createForUnexpected(e);
            }
            final long len = length;
            final ExoPlaybackException err = error;
            handler.post(() -> { if (id == loadId && !released) loaded(len, err); });
        }, "ExoPlayer:Loader").start();
    }

    /**
     * A finished load reaches listeners only as state changes and first-frame events; the library
     * also reports timeline, track and loading changes, which the stub never fires.
     */
    private void loaded(long length, ExoPlaybackException error) {
        if (error != null) {
            setState(STATE_IDLE);
            for (EventListener l : listeners) l.onPlayerError(error);
            return;
        }
        durationMs = length;
        positionMs = Math.min(positionMs, durationMs);
        setState(STATE_READY);
        // Fired as soon as loading ends, with a null surface and whether or not any view shows the
        // player; the library fires it when a frame reaches a surface and also reports the video
        // size, which these listeners never get here.
        for (VideoListener l : videoListeners) l.onRenderedFirstFrame();
        for (AnalyticsListener l : analyticsListeners) l.onRenderedFirstFrame(eventTime(), null);
    }

    @Override
    public void retry() {
        if (source != null && state == STATE_IDLE) prepare(source, false, false);
    }

    @Override
    public void setPlayWhenReady(boolean play) {
        if (playWhenReady == play) return;
        playWhenReady = play;
        notifyState();
    }

    @Override public boolean getPlayWhenReady() { return playWhenReady; }
    @Override public int getPlaybackState() { return state; }
    @Override public boolean isPlaying() { return playing; }
    /**
     * No repeat-mode event is sent to listeners, unlike the library.
     */
    @Override public void setRepeatMode(int mode) { repeatMode = mode; }

    @Override
    public void seekTo(long ms) {
        positionMs = durationMs == C.TIME_UNSET ? Math.max(0, ms) : Math.max(0, Math.min(ms, durationMs));
        playStartRealtime = SystemClock.elapsedRealtime();
        for (EventListener l : listeners) l.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        if (state == STATE_ENDED && positionMs < durationMs) setState(STATE_READY);
        else updatePlaying();
        for (EventListener l : listeners) l.onSeekProcessed();
        checkEnd();
    }

    @Override
    public long getCurrentPosition() {
        long p = positionMs + (playing ? SystemClock.elapsedRealtime() - playStartRealtime : 0);
        return durationMs == C.TIME_UNSET ? p : Math.min(p, durationMs);
    }

    @Override public long getDuration() { return durationMs; }

    @Override
    public void stop(boolean reset) {
        loadId++;
        pin();
        if (reset) { source = null; durationMs = C.TIME_UNSET; positionMs = 0; }
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        stop(false);
        released = true;
        listeners.clear();
        analyticsListeners.clear();
        videoListeners.clear();
    }

    private void checkEnd() {
        handler.removeCallbacks(endCheck);
        if (!playing) return;
        long left = durationMs - getCurrentPosition();
        if (left > 0) { handler.postDelayed(endCheck, left); return; }
        if (repeatMode != REPEAT_MODE_OFF) { seekTo(0); return; }
        positionMs = durationMs;
        setState(STATE_ENDED);
    }

    private void setState(int s) {
        pin();
        state = s;
        notifyState();
    }

    private void notifyState() {
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        AnalyticsListener.EventTime t = eventTime();
        for (AnalyticsListener l : analyticsListeners) l.onPlayerStateChanged(t, playWhenReady, state);
        updatePlaying();
    }

    private void updatePlaying() {
        boolean now = playWhenReady && state == STATE_READY;
        if (now != playing) {
            pin();
            playing = now;
            for (EventListener l : listeners) l.onIsPlayingChanged(now);
        }
        checkEnd();
    }

    /** Fixes the running position so that a change of state starts counting from here. */
    private void pin() {
        positionMs = getCurrentPosition();
        playStartRealtime = SystemClock.elapsedRealtime();
    }

    private AnalyticsListener.EventTime eventTime() {
        Object uid = source == null ? null : source.getUri();
        return new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), new Timeline(uid), 0,
                uid == null ? null : new MediaSource.MediaPeriodId(uid), getCurrentPosition());
    }
}
