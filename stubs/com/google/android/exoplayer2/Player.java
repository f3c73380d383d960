/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2;

/** A player: idle -> buffering -> ready -> ended, playing while ready and playWhenReady. */
public interface Player {
    int STATE_IDLE = 1, STATE_BUFFERING = 2, STATE_READY = 3, STATE_ENDED = 4;
    int REPEAT_MODE_OFF = 0, REPEAT_MODE_ONE = 1;
    int DISCONTINUITY_REASON_SEEK = 1;

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
        default void onIsPlayingChanged(boolean isPlaying) {}
        default void onLoadingChanged(boolean isLoading) {}
        default void onPositionDiscontinuity(int reason) {}
        default void onSeekProcessed() {}
        default void onPlayerError(ExoPlaybackException error) {}
    }

    void addListener(EventListener listener);
    void removeListener(EventListener listener);
    void setPlayWhenReady(boolean playWhenReady);
    boolean getPlayWhenReady();
    int getPlaybackState();
    boolean isPlaying();
    void setRepeatMode(int repeatMode);
    void seekTo(long positionMs);
    long getCurrentPosition();
    long getDuration();
    void stop(boolean reset);
    void release();
}
