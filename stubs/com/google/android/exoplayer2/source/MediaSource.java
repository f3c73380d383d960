/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public interface MediaSource {
    Uri getUri();
    DataSource.Factory getDataSourceFactory();

    final class MediaPeriodId {
        public final Object periodUid;
        public final int adGroupIndex = -1, adIndexInAdGroup = -1;
        public MediaPeriodId(Object periodUid) { this.periodUid = periodUid; }
        public boolean isAd() { return adGroupIndex != -1; }
    }
}
