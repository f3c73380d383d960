package app.video;

/** The list position a feed still has to scroll to when it shows again (-1: none). */
public final class ScrollPositionHolder {
    public static int pendingScrollPosition = -1;

    private ScrollPositionHolder() {}
}
