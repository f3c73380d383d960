/*
 * Base row holder that measures how long a feed item stays exposed and reports it. startExposure
 * or setVisible(true) record a start time. endExposure, pauseExposure, onViewInvisible or
 * setVisible(false) then call reportExposure, which sends the duration to ExposureTracker,
 * notifies the duplicate-event module and, for items shown over 1.5 s, stores a history record off
 * the main thread. Subclasses supply the item and stat info by overriding getFeedItem and
 * getStatInfo2, which return null here. Every caller checks the exposed flag, and reportExposure
 * clears it, so one exposure span is reported once.
 */
package app.feed.binding;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.ExposureTracker;
import app.analytics.SessionIdStore;
import app.api.FeedHistoryApi;
import app.monitor.tracker.DuplicateFeedEventPin;
import app.repository.account.UserManager;
import app.stability.StabilityReportManager;
import app.util.Logger;
import app.util.ThreadPool;

import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.data.FeedHistory;

import lib.recycler.binder.BaseViewHolder;

import java.util.HashMap;
import java.util.Map;

public class ExposureTrackViewHolder extends BaseViewHolder {
    public static final String TAG = "ExposureTrackViewHolder";

    public long resumeTime = 0L;
    public long exposureStartTime = 0L;
    public boolean visible = false;
    /**
     * True between a start and the next report; reportExposure clears it so the same span is not
     * reported twice.
     */
    public boolean exposed = false;

    @Nullable
    public final DuplicateFeedEventPin feedTracker;
    /**
     * Created by the first holder constructed and then shared by all holders, because the null
     * check runs in the constructor.
     */
    public static FeedHistoryApi sharedTracker;


    public ExposureTrackViewHolder(View itemView) {
        super(itemView);
        feedTracker = StabilityReportManager.getInstance().getModule(DuplicateFeedEventPin.class);
        if (sharedTracker == null) {
            sharedTracker = new FeedHistoryApi();
        }
    }

    public static FeedHistoryApi getSharedTracker() {
        return sharedTracker;
    }

    /**
     * With isResume false it also reports a pause, timed from resumeTime, and then resets
     * resumeTime.
     */
    public void reportExposure(boolean isResume) {
        exposed = false;
        itemView.getContext().getApplicationContext();
        // Example: a start at 10,000 ms and a report at 12,000 ms give 2,000 ms, which passes the
        // 1,500 ms history threshold. A 1,200 ms view is still reported to ExposureTracker but is
        // not saved to history.
        long duration = SystemClock.elapsedRealtime() - exposureStartTime;
        // only items shown for more than 1.5 s are saved to the history
        if(!shouldSkipExposure() && duration > 1500 && getFeedItem() != null && !TextUtils.isEmpty(getFeedItem().id)){
            // The item is captured in a final local, so the background task writes the item read
            // now rather than calling getFeedItem later.
            final FeedItem item = getFeedItem();
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    long timeStamp = System.currentTimeMillis();
                    String uid = UserManager.getInstance().getUserId();
                    // The same record goes to the local database and to the shared FeedHistoryApi,
                    // with the timestamp taken once so both match.
                    AppDatabase.getInstance().feedHistoryDao().insert(new FeedHistory(item.id, timeStamp, uid, item.getType()));
                    getSharedTracker().saveHistory(item.id, timeStamp, uid, item.getType());
                }
            });

        }
        Logger.log(TAG, " exposure " + getAdapterPosition() + " , duration: " + duration);
        // Cleared once the duration has been taken; the next startExposure or setVisible(true)
        // sets it again.
        exposureStartTime = 0L;
        Map<String, String> extras = new HashMap<>();
        putStatExtras(extras);
        ExposureTracker.report(getStatInfo2(), duration, extras);
        trackItem();
        if (!isResume) {
            duration = SystemClock.elapsedRealtime() - resumeTime;
            resumeTime = 0L;
            ExposureTracker.reportPause(getStatInfo2(), duration,extras);
        }

    }

    /**
     * Hook for subclasses to keep an item out of the history. Returning true still leaves the
     * exposure report itself in place.
     */
    public boolean shouldSkipExposure(){
        return false;
    }

    public void trackItem() {
        if (null != feedTracker) {
            feedTracker.onItemExposed(getFeedItem());
        }
    }

    public void markResumeTime() {
        resumeTime = SystemClock.elapsedRealtime();
    }

    /**
     * Both flags are needed, since a hidden row or one not yet exposed has no span to report. It
     * reports with isResume false, so a pause event follows.
     */
    public void pauseExposure() {
        if (visible && exposed) {
            reportExposure(false);
        }
    }

    /**
     * Reports the current span without the pause event, and only when both flags are set.
     */
    public void resumeExposure() {
        if (visible && exposed) {
            reportExposure(true);
        }
    }

    /** The item shows on screen again (its page resumed). */
    public void onViewVisible() {
        visible = true;
        markResumeTime();
    }

    /**
     * pauseExposure runs before the flag is cleared because it only reports while visible is true.
     */
    public void onViewInvisible() {
        pauseExposure();
        visible = false;
    }

    /** The item is left: its exposure so far is reported. */
    public void endExposure() {
        if (exposed) {
            reportExposure(true);
        }
    }

    public void startExposure() {
        exposed = true;
        exposureStartTime = SystemClock.elapsedRealtime();
        SessionIdStore.getInstance().clearSessionId(getStatInfo2());
    }

    public FeedItem getFeedItem() {
        return null;
    }

    public DataItem.StatInfo getStatInfo2() {
        return null;
    }

    /**
     * page_theme is put after the item's own extras, so it overrides any entry of that name.
     */
    public void putStatExtras(@NonNull Map<String, String> map){
        if(getFeedItem() != null){
            map.putAll(getFeedItem().getStatExtMap());
        }
        map.put("page_theme", "normal");
    }

    /**
     * The flag is stored even for a detached view, but reporting and starting only happen while
     * the view is attached. Showing starts exposure the same way startExposure does but, unlike
     * onViewVisible, does not set resumeTime.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!itemView.isAttachedToWindow()) {
            return;
        }
        if (!visible) {
            if (exposed) {
                reportExposure(true);
            }
        } else {
            exposed = true;
            exposureStartTime = SystemClock.elapsedRealtime();
            SessionIdStore.getInstance().clearSessionId(getStatInfo2());
        }
    }
}
