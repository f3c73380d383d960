package imagekit.viewer.core.gallery.gesture;

/** Follows a drag-to-dismiss: the drag's share of the view height, then the dismiss. */
public interface DragListener {
    void onDrag(float ratio);

    void onDismiss(long duration);
}
