/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2;

/** Buffer sizes; the stand-in reads the whole (small) media before it is ready. */
public class DefaultLoadControl {
    final int minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs;

    DefaultLoadControl(int min, int max, int play, int rebuffer) {
        minBufferMs = min; maxBufferMs = max; bufferForPlaybackMs = play; bufferForPlaybackAfterRebufferMs = rebuffer;
    }

    public static final class Builder {
        private int[] ms = {15000, 50000, 2500, 5000};
        /**
         * Unchecked; ExoPlayer's builder throws on inconsistent durations.
         */
        public Builder setBufferDurationsMs(int min, int max, int play, int rebuffer) { ms = new int[]{min, max, play, rebuffer}; return this; }
        public DefaultLoadControl createDefaultLoadControl() { return new DefaultLoadControl(ms[0], ms[1], ms[2], ms[3]); }
    }
}
