package common.app.core.util;

/** Ids that come as text (a tab's tag id) read as numbers. */
public final class IdUtils {
    private IdUtils() {}

    /** the id as a number; 0 for no id or one that is not a number */
    public static int parseId(String id) {
        try {
            return id == null ? 0 : Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
