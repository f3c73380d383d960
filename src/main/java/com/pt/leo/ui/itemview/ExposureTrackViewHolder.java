/*
 * Measures how long a list item stays on screen and reports it. A tracking window opens on
 * onPageResume, or on setFragmentVisible(true) while the view is attached. Opening it stamps
 * mCurTime and starts an expose session. The window closes through exposure() on page pause,
 * fragment hide or item detach, which reports the exposure duration; on detach it also reports the
 * time since onItemViewAttach. Subclasses supply the feed item, stat info and history flag.
 */
package com.pt.leo.ui.itemview;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.pt.leo.analytics.ExposeSessionManager;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.FeedHistoryRequest;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.data.FeedHistory;
import com.pt.leo.repository.newRepository.UserSelfRepository;
import com.pt.leo.util.AndroidUtils;
import app.util.Logger;

import me.leo.recyclerviewadaper.ViewHolder;

public class ExposureTrackViewHolder extends ViewHolder {

    private static final String TAG = "ExposureTrackViewHolder";

    /**
     * Static, so every holder queues history reports on one shared request object, created by the
     * first constructor call.
     */
    private static FeedHistoryRequest mFeedHistoryRequest;

    private long mAttachTime = 0;
    private long mCurTime = 0;
    protected boolean mIsFragmentVisible = false;

    /**
     * True from the start of a window until exposure() closes it, so each window is reported once.
     */
    private boolean mHasStartedTrack = false;

    public ExposureTrackViewHolder(View itemView) {
        super(itemView);
        if (mFeedHistoryRequest == null) {
            mFeedHistoryRequest = new FeedHistoryRequest();
        }
    }

    protected void onPageResume() {
        mHasStartedTrack = true;
        mCurTime = SystemClock.elapsedRealtime();
        ExposeSessionManager.getInstance().startExpose(getStatInfo());
    }

    protected void onPagePause() {
        // Only a visible fragment with an open window reports, so a window already closed by
        // setFragmentVisible(false) is not reported again.
        if (mIsFragmentVisible && mHasStartedTrack) {
            exposure(true);
        }
    }

    protected void onItemViewAttach() {
        mAttachTime = SystemClock.elapsedRealtime();
    }

    /**
     * Detach always sends a view event: with an open window exposure(false) sends it after the
     * exposure event, otherwise only the view duration goes out.
     */
    protected void onItemViewDetach() {
        if (mHasStartedTrack) {
            exposure(false);
        } else {
            long viewDuration = SystemClock.elapsedRealtime() - mAttachTime;
            mAttachTime = 0;
            O2OAgent.addViewEvent(getStatInfo(), viewDuration);
        }
    }

    private void exposure(boolean isPause) {
        mHasStartedTrack = false;
        itemView.getContext().getApplicationContext();
        // For example, mCurTime 10,000 and now 12,000 give 2,000 ms, which passes the 1,500 ms
        // check below.
        long duration = SystemClock.elapsedRealtime() - mCurTime;
        // Items seen long enough are recorded into the local history and reported
        if (!isHistory() && duration > 1500L && (getFeedItem() != null) && !TextUtils
                .isEmpty(getFeedItem().id)) {
            // The database insert and report queuing run on the shared pool rather than the
            // calling thread, and getFeedItem() is read again when the task runs.
            AndroidUtils.getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    long instime = System
                            .currentTimeMillis();
                    String userId = UserSelfRepository.getInstance().getUserId();
                    AppDatabase.getDatabase().feedHistoryDao()
                            .insert(new FeedHistory(getFeedItem().id, instime, userId,
                                    getFeedItem().getType()));
                    mFeedHistoryRequest
                            .pendingReportFeedHistory(getFeedItem().id, instime, userId,
                                    getFeedItem().getType());
                }
            });
        }
        Logger.d(TAG, " exposure " + getAdapterPosition() + " , duration: " + duration);
        mCurTime = 0;
        O2OAgent.addExposureEvent(getStatInfo(), duration);
        onExposure();
        // A pause leaves the item attached, so its view duration is reported later, on detach,
        // rather than here.
        if (!isPause) {
            long viewDuration = SystemClock.elapsedRealtime() - mAttachTime;
            mAttachTime = 0;
            O2OAgent.addViewEvent(getStatInfo(), viewDuration);
        }
    }

    protected void onExposure() {
    }

    public void setFragmentVisible(boolean isVisible) {
        mIsFragmentVisible = isVisible;
        // Visibility is stored even while detached, so a later onPagePause follows it, but no
        // window opens or closes for a detached view.
        if (!itemView.isAttachedToWindow()) {
            return;
        }
        if (!isVisible) {
            if (mHasStartedTrack) {
                exposure(true);
            }
        } else {
            mHasStartedTrack = true;
            mCurTime = SystemClock.elapsedRealtime();
            ExposeSessionManager.getInstance().startExpose(getStatInfo());
        }
    }

    /**
     * The base returns null, which makes exposure() skip history recording unless a subclass
     * overrides it.
     */
    public FeedItem getFeedItem() {
        return null;
    }

    public DataItem.StatInfo getStatInfo() {
        return null;
    }

    public boolean isHistory() {
        return false;
    }
}
