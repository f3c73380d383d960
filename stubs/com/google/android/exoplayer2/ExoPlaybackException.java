/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0, TYPE_RENDERER = 1, TYPE_UNEXPECTED = 2;
    public final int type;

    private ExoPlaybackException(int type, Throwable cause) { super(cause); this.type = type; }

    public static ExoPlaybackException createForSource(IOException cause) { return new ExoPlaybackException(TYPE_SOURCE, cause); }
    public static ExoPlaybackException createForRenderer(Exception cause) { return new ExoPlaybackException(TYPE_RENDERER, cause); }
    public static ExoPlaybackException createForUnexpected(RuntimeException cause) { return new ExoPlaybackException(TYPE_UNEXPECTED, cause); }

    public IOException getSourceException() { check(TYPE_SOURCE); return (IOException) getCause(); }
    public Exception getRendererException() { check(TYPE_RENDERER); return (Exception) getCause(); }
    public RuntimeException getUnexpectedException() { check(TYPE_UNEXPECTED); return (RuntimeException) getCause(); }

    private void check(int t) { if (type != t) throw new IllegalStateException(); }
}
