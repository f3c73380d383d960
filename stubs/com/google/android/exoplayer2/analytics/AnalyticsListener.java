/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.analytics;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;

/**
 * Declares two of the library's many callbacks; as in the library, each defaults to doing nothing.
 */
public interface AnalyticsListener {
    final class EventTime {
        public final long realtimeMs, currentPlaybackPositionMs;
        public final Timeline timeline;
        public final int windowIndex;
        @Nullable public final MediaSource.MediaPeriodId mediaPeriodId;

        public EventTime(long realtimeMs, Timeline timeline, int windowIndex,
                @Nullable MediaSource.MediaPeriodId mediaPeriodId, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs; this.timeline = timeline; this.windowIndex = windowIndex;
            this.mediaPeriodId = mediaPeriodId; this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }

    default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {}
    default void onRenderedFirstFrame(EventTime eventTime, @Nullable Surface surface) {}
}
