/*
 * Base for report sinks: every report goes to the shared ReportDispatcher together with
 * EventTypeFilter, which decides for each reporter whether the event is delivered.
 */
package app.monitor.tracker;

import app.report.LogcatReporter;
import app.report.OneTrackReporter;
import app.stability.Report;
import app.stability.ReportDispatcher;
import app.stability.ReportFilter;
import app.stability.ReportSink;

import java.util.Map;

public abstract class BaseTracker implements ReportSink {
    public final ReportDispatcher dispatcher;
    public ReportFilter filter;

    public BaseTracker(ReportDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        filter = new EventTypeFilter();
    }

    @Override
    public final void report(String event, Map<String, Object> params) {
        dispatcher.dispatch(filter, event, params);
    }

    public static class EventTypeFilter implements ReportFilter {
        public EventTypeFilter() {
        }

        @Override
        public boolean accept(Report report, String eventName) {
            if (report instanceof LogcatReporter) {
                return true;
            }

            // OneTrack reporters receive only QA_API_MONITOR events, and every other reporter
            // receives everything except them; logcat reporters, handled above, get all events.
            return (report instanceof OneTrackReporter && ("QA_API_MONITOR".equals(eventName)))
                    || (!(report instanceof OneTrackReporter) && !("QA_API_MONITOR".equals(eventName)));
        }
    }
}
