/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.video;

public interface VideoListener {
    /** The first frame of the prepared media is shown. */
    default void onRenderedFirstFrame() {}
}
