/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;

public final class DataSpec {
    public final Uri uri;
    public final long absoluteStreamPosition, length;
    @Nullable public final String key;

    public DataSpec(Uri uri) { this(uri, 0, C.LENGTH_UNSET, null); }

    public DataSpec(Uri uri, long absoluteStreamPosition, long length, @Nullable String key) {
        this.uri = uri; this.absoluteStreamPosition = absoluteStreamPosition; this.length = length; this.key = key;
    }
}
