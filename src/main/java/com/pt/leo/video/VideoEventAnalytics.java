/*
 * Turns ExoPlayer player-state callbacks into video play, pause, complete, stop and replay events
 * sent through Analytics, each tagged with the current StatInfo and playback position, and logs
 * every callback with timing details. onPlayerStateChanged compares the incoming
 * playWhenReady/state pair with the last pair kept in fields, emits events, then stores the new
 * pair. startTimeMs, set at construction and by reset(), is the baseline for elapsed times in log
 * lines. setStatInfo should be called before playback starts, or events are sent with a null
 * StatInfo.
 */
package com.pt.leo.video;

import android.os.SystemClock;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.pt.leo.App;
import app.analytics.Analytics;
import com.pt.leo.api.model.DataItem;
import app.util.Logger;

import java.text.NumberFormat;
import java.util.Locale;

public class VideoEventAnalytics implements AnalyticsListener {

    private static final String TAG = "VideoEventAnalytics";
    /**
     * US locale, exactly two decimals and no grouping, so 1234 ms becomes "1.23" with a dot
     * separator.
     */
    private static final NumberFormat TIME_FORMAT;

    static {
        TIME_FORMAT = NumberFormat.getInstance(Locale.US);
        TIME_FORMAT.setMinimumFractionDigits(2);
        TIME_FORMAT.setMaximumFractionDigits(2);
        TIME_FORMAT.setGroupingUsed(false);
    }

    private long startTimeMs;
    private DataItem.StatInfo mStatInfo;

    /**
     * Starts false, so the first callback with playWhenReady true counts as a play event.
     */
    private boolean mOldPlayWhenReady;
    private int mOldState;
    private boolean mRenderedFirstFrame;

    public VideoEventAnalytics() {
        startTimeMs = SystemClock.elapsedRealtime();
    }

    public void setStatInfo(DataItem.StatInfo statInfo) {
        mStatInfo = statInfo;
    }

    /**
     * Only restarts the log-time baseline; the remembered play/state pair and StatInfo are kept.
     */
    public void reset() {
        startTimeMs = SystemClock.elapsedRealtime();
    }

    @Override
    public void onRenderedFirstFrame(EventTime eventTime, @Nullable Surface surface) {
        logd(eventTime, "renderedFirstFrame");
        mRenderedFirstFrame = true;
    }

    @Override
    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
        logd(eventTime, "state " + mOldPlayWhenReady + "," + playWhenReady + ", " + getStateString(playbackState));

        if(mStatInfo == null) {
            logd("StatInfo is null");
        }

        // Repeated callbacks with an identical pair emit nothing and leave the stored pair as it
        // was.
        if(mOldPlayWhenReady == playWhenReady && mOldState == playbackState) {
            // No change.
            return;
        }

        long currentTs = eventTime.currentPlaybackPositionMs;
        App.getContext();
        // Play and pause fire only on an edge of playWhenReady, not on state changes alone.
        if(mOldPlayWhenReady != playWhenReady) {
            if(playWhenReady) {
                // Play.
                logd(eventTime, "startPlay");
                Analytics.addVideoPlayEvent(mStatInfo, currentTs);
            } else {
                logd(eventTime, "stopPlay");
                // Stop.
                Analytics.addVideoPauseEvent(mStatInfo, currentTs);
            }
        }

        if(playWhenReady && playbackState == Player.STATE_ENDED) {
            logd(eventTime, "endedPlay");
            Analytics.addVideoCompleteEvent(mStatInfo, currentTs);
        }

        // A stop is also emitted on top of pause or complete: going from (true, READY) to (false,
        // READY) sends pause then stop, and reaching ENDED while playing sends complete then stop.
        if((playWhenReady && playbackState == Player.STATE_ENDED) || (!playWhenReady &&  playbackState == Player.STATE_READY)) {
            // stopPlay.
            logd(eventTime, "stopPlay");
            Analytics.addVideoStopEvent(mStatInfo, currentTs);
        }

        // Fires when playback resumes after the end, e.g. (true, ENDED) to (true, BUFFERING) after
        // a seek back.
        if(mOldState == Player.STATE_ENDED && playWhenReady) {
            logd(eventTime, "rePlay");
            Analytics.addVideoRePlayEvent(mStatInfo, currentTs);
        }

        // Cleared so the next rendered frame after an end or idle is recorded afresh.
        if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
            mRenderedFirstFrame = false;
        }

        // Must run last, since every check above reads the previous pair.
        mOldState = playbackState;
        mOldPlayWhenReady = playWhenReady;
    }

    protected void logd(String msg) {
        Logger.d(TAG, msg);
    }

    private void logd(EventTime eventTime, String eventName) {
        logd(getEventString(eventTime, eventName));
    }

    private void logd(EventTime eventTime, String eventName, String eventDescription) {
        logd(getEventString(eventTime, eventName, eventDescription));
    }

    private String getEventString(EventTime eventTime, String eventName) {
        return eventName + " [" + getEventTimeString(eventTime) + "]";
    }

    private String getEventString(EventTime eventTime, String eventName, String eventDescription) {
        return eventName + " [" + getEventTimeString(eventTime) + ", " + eventDescription + "]";
    }

    private String getEventTimeString(EventTime eventTime) {
        String windowPeriodString = "window=" + eventTime.windowIndex;
        // Period and ad indices are added only when the event belongs to a media period.
        if (eventTime.mediaPeriodId != null) {
            windowPeriodString +=
                    ", period=" + eventTime.timeline.getIndexOfPeriod(eventTime.mediaPeriodId.periodUid);
            if (eventTime.mediaPeriodId.isAd()) {
                windowPeriodString += ", adGroup=" + eventTime.mediaPeriodId.adGroupIndex;
                windowPeriodString += ", ad=" + eventTime.mediaPeriodId.adIndexInAdGroup;
            }
        }
        // Elapsed real time since startTimeMs, then playback position, both in seconds.
        return getTimeString(eventTime.realtimeMs - startTimeMs)
                + ", "
                + getTimeString(eventTime.currentPlaybackPositionMs)
                + ", "
                + windowPeriodString;
    }

    private static String getTimeString(long timeMs) {
        // An unset time prints as "?" rather than a huge negative number.
        return timeMs == C.TIME_UNSET ? "?" : TIME_FORMAT.format((timeMs) / 1000f);
    }

    private static String getStateString(int state) {
        switch (state) {
            case Player.STATE_BUFFERING:
                return "BUFFERING";
            case Player.STATE_ENDED:
                return "ENDED";
            case Player.STATE_IDLE:
                return "IDLE";
            case Player.STATE_READY:
                return "READY";
            default:
                // Any value outside the four known states prints as "?".
                return "?";
        }
    }
}
