/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.ui;

/** A seek bar that reports the user's scrubbing. */
public interface TimeBar {
    interface OnScrubListener {
        void onScrubStart(TimeBar timeBar, long position);
        void onScrubMove(TimeBar timeBar, long position);
        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }

    void addListener(OnScrubListener listener);
    void removeListener(OnScrubListener listener);
}
