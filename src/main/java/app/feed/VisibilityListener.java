/*
 * Callback for a component that is told when it becomes visible or hidden.
 */
package app.feed;

public interface VisibilityListener {

  void onVisibilityChanged(boolean visible);
}
