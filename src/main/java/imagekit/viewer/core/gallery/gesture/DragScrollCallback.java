package imagekit.viewer.core.gallery.gesture;

/** How far the dragged content is scrolled itself. */
public interface DragScrollCallback {
    int getScrollX();

    int getScrollY();
}
