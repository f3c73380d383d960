/* Stand-in for ExoPlayer 2.11 (not served), not the real library: only what the app calls. */
package com.google.android.exoplayer2.util;

import java.util.Collections;
import java.util.PriorityQueue;

/** Tasks of a lower priority wait in proceed() while a task of a higher priority is registered. */
public final class PriorityTaskManager {
    private final PriorityQueue<Integer> queue = new PriorityQueue<>(10, Collections.reverseOrder());

    public synchronized void add(int priority) { queue.add(priority); }

    public synchronized void proceed(int priority) throws InterruptedException {
        while (!queue.isEmpty() && queue.peek() > priority) wait();
    }

    public synchronized void remove(int priority) {
        queue.remove(priority);
        notifyAll();
    }
}
