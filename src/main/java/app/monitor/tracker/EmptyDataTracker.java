/*
 * Builds QA_REQUEST_EMPTYDATA events from a request path, tag id, the two data counts and
 * responseAfter, skipping any path in the set handed to PathFilteredTracker. The factory fills
 * that set with /content/followedContent, so trackers it creates never report that path.
 */
package app.monitor.tracker;

import android.content.Context;

import app.stability.ReportDispatcher;
import app.stability.ReportSink;

import com.facebook.common.internal.Sets;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EmptyDataTracker extends PathFilteredTracker {

    public static final String KEY_PATH = "path";
    public static final String KEY_RESPONSE_DATA_COUNT = "responseDataCount";
    public static final String KEY_RESPONSE_AFTER = "responseAfter";
    public static final String KEY_TAG_ID = "tagId";
    public static final String KEY_CURRENT_DATA_COUNT = "currentDataCount";

    public EmptyDataTracker(ReportDispatcher dispatcher, Set<String> ignorePaths) {
        super(dispatcher, ignorePaths);
    }

    public void reportEmptyData(String path, String tagId, int currentDataCount,
                                int responseDataCount, String responseAfter) {
        // Exact string match, so "/content/followedContent?x=1" or the path with a trailing slash
        // would not be skipped.
        if (allowedPaths.contains(path)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_RESPONSE_DATA_COUNT, responseDataCount);
        map.put(KEY_RESPONSE_AFTER, responseAfter);
        map.put(KEY_CURRENT_DATA_COUNT, currentDataCount);
        map.put(KEY_PATH, path);
        map.put(KEY_TAG_ID, tagId);
        report("QA_REQUEST_EMPTYDATA", map);
    }

    public static class EmptyDataTrackerFactory extends ReportSink.ReportSinkFactory {

        public EmptyDataTrackerFactory(Context mContext) {
            super(mContext);
        }

        @Override
        public ReportSink create(ReportDispatcher dispatcher) {
            // A new set on each create call, so trackers made by separate calls don't share it.
            Set<String> ignorePaths = Sets.newHashSet();
            ignorePaths.add("/content/followedContent");
            return new EmptyDataTracker(dispatcher, ignorePaths);
        }

        @Override
        public Class<? extends ReportSink> getType() {
            return EmptyDataTracker.class;
        }
    }
}
