package app.api;

import java.util.ArrayList;
import java.util.List;

/** The browsing history to hand to the server: each item seen long enough, waiting to be reported. */
public class FeedHistoryApi extends ApiRequest {
    public static class Entry {
        public final String contentId;
        public final long time;
        public final String userId;
        public final int type;

        public Entry(String contentId, long time, String userId, int type) {
            this.contentId = contentId;
            this.time = time;
            this.userId = userId;
            this.type = type;
        }
    }

    public final List<Entry> pending = new ArrayList<>();

    public synchronized void saveHistory(String contentId, long time, String userId, int type) {
        pending.add(new Entry(contentId, time, userId, type));
    }
}
