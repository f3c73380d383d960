/*
 * Single-method callback that receives a boolean visibility flag when visibility changes.
 */
package app.feed.vertical;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
