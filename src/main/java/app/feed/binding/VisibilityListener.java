/*
 * Callback pair signalling that something was resumed or paused.
 */
package app.feed.binding;

public interface VisibilityListener {
    void onResumed();
    void onPaused();
}
