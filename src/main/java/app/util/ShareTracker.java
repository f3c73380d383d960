package app.util;

/** Counts the user's shares (kept in the local store). */
public class ShareTracker {
    public static final String KEY_SHARE_COUNT = "share_count";
    private static final ShareTracker INSTANCE = new ShareTracker();

    public static ShareTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onShared() {
        LocalStore.putInt(KEY_SHARE_COUNT, LocalStore.getInt(KEY_SHARE_COUNT, 0) + 1);
    }
}
