/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.upstream;

import android.os.Handler;
import android.util.Pair;

import java.util.concurrent.CopyOnWriteArrayList;

/** Takes one sample per finished transfer (bytes over its time) and hands it to the listeners. */
public class DefaultBandwidthMeter implements BandwidthMeter {
    private final CopyOnWriteArrayList<Pair<Handler, EventListener>> listeners = new CopyOnWriteArrayList<>();
    private volatile long bitrateEstimate;

    @Override
    public void addEventListener(Handler eventHandler, EventListener listener) {
        listeners.add(Pair.create(eventHandler, listener));
    }

    public long getBitrateEstimate() { return bitrateEstimate; }

    /** A transfer of bytes that took elapsedMs ended. */
    public void onTransferEnd(long bytes, long elapsedMs) {
        if (bytes <= 0) return;
        long ms = Math.max(1, elapsedMs);
        long bitrate = bytes * 8000 / ms;
        bitrateEstimate = bitrate;
        for (Pair<Handler, EventListener> p : listeners) p.first.post(() -> p.second.onBandwidthSample((int) ms, bytes, bitrate));
    }
}
