/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {
    public DefaultRenderersFactory(Context context) {}
}
