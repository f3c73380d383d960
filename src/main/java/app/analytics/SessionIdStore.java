package app.analytics;

import com.pt.leo.api.model.DataItem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** The exposure session of each shown item: a new one starts each time the item comes into view. */
public class SessionIdStore {
    private static final SessionIdStore INSTANCE = new SessionIdStore();
    private final Map<DataItem.StatInfo, String> sessions = new HashMap<>();

    public static SessionIdStore getInstance() {
        return INSTANCE;
    }

    /** the item came into view: its earlier session ends, a new one starts */
    public synchronized void clearSessionId(DataItem.StatInfo statInfo) {
        if (statInfo != null) sessions.put(statInfo, UUID.randomUUID().toString());
    }

    public synchronized String getSessionId(DataItem.StatInfo statInfo) {
        return statInfo == null ? null : sessions.get(statInfo);
    }
}
