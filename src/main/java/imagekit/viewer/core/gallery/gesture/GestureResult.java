package imagekit.viewer.core.gallery.gesture;

/** Whether the content takes a move itself (INTERCEPTED) or leaves it to the drag (IGNORED). */
public enum GestureResult {
    INTERCEPTED, IGNORED
}
