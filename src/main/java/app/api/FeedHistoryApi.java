package app.api;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.data.FeedHistory;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

    /** The contents of the history records, in their order (the code names no path: "/content/historyList"). */
    public Observable<BaseResult<DataList<FeedItem>>> getFeeds(List<FeedHistory> history) {
        StringBuilder ids = new StringBuilder();
        for (FeedHistory h : history) ids.append(ids.length() > 0 ? "," : "").append(h.contentId);
        Map<String, String> params = new HashMap<>();
        params.put("contentIds", ids.toString());
        return requestListResult(METHOD_POST, "/content/historyList", params, FeedItem.createListResponseBodyMapper()).toObservable();
    }

    /** Clears the history kept on the server (no path in the code: "/content/deleteHistory"). */
    public Observable<BaseResult> deleteHistory() {
        return requestSimpleResult(METHOD_POST, "/content/deleteHistory", new HashMap<>()).toObservable();
    }
}
