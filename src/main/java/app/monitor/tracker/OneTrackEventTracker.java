/*
 * Acts both as a report sink, through BaseTracker, and as an OkHttp EventListener.Factory whose
 * per-call listeners come from one MonitorEventListenerFactory made at construction.
 * ApiMonitorManager fetches this class by type to send its events.
 */
package app.monitor.tracker;

import android.content.Context;

import app.stability.ReportDispatcher;
import app.stability.ReportSink;
import api.monitor.listener.MonitorEventListenerFactory;

import okhttp3.Call;
import okhttp3.EventListener;

public class OneTrackEventTracker extends BaseTracker implements EventListener.Factory {
    public static final String TRACK_KEY = "onetrack";
    public MonitorEventListenerFactory oneTrackClient;

    public OneTrackEventTracker(ReportDispatcher dispatcher) {
        super(dispatcher);
        oneTrackClient = new MonitorEventListenerFactory(null, null);
    }

    @Override
    public EventListener create(Call call) {
        return oneTrackClient.create(call);
    }

    public static class OneTrackEventTrackerFactory extends ReportSink.ReportSinkFactory {

        public OneTrackEventTrackerFactory(Context mContext) {
            super(mContext);
        }

        @Override
        public ReportSink create(ReportDispatcher dispatcher) {
            return new OneTrackEventTracker(dispatcher);
        }

        @Override
        public Class<? extends ReportSink> getType() {
            // Returns the concrete class, the same one ApiMonitorManager passes to getModule.
            return OneTrackEventTracker.class;
        }
    }
}
