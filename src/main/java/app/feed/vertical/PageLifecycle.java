package app.feed.vertical;

/**
 * A full-screen page of a {@link com.pt.leo.ui.vertical.PageRecyclerView}: told when it becomes
 * the shown page, is left, and when the screen holding the pager pauses or resumes. A page of
 * pages (a topic's own pager) gets the onVertical* calls.
 */
public interface PageLifecycle {
    default void onActive() {}
    default void onReActive() {}
    default void onLeave() {}
    default void onParentViewPause() {}
    default void onParentViewResume() {}
    default void onVerticalActive() {}
    default void onVerticalIdle() {}
    default void onVerticalHidden() {}
    default void onVerticalLeave() {}
    default void onVerticalDestroy() {}
}
