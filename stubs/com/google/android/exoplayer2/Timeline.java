/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2;

/** The stand-in plays one media item: one window with one period. */
public class Timeline {
    private final Object periodUid;
    public Timeline(Object periodUid) { this.periodUid = periodUid; }
    public int getIndexOfPeriod(Object uid) { return periodUid != null && periodUid.equals(uid) ? 0 : -1; }
}
