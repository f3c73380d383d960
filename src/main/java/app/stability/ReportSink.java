/*
 * A sink receives named events with data; its nested factory builds sinks bound to a dispatcher
 * and registers them under getType.
 */
package app.stability;

import android.content.Context;

import java.util.Map;

public interface ReportSink {

    void report(String event, Map<String, Object> data);

    abstract class ReportSinkFactory {
        public Context context;

        public ReportSinkFactory(Context context) {
            this.context = context;
        }

        /**
         * Returning true makes StabilityReportManager build a new sink on every request instead of
         * caching one.
         */
        public boolean isShared() {
            return false;
        }

        public abstract Class<? extends ReportSink> getType();

        public abstract ReportSink create(ReportDispatcher dispatcher);
    }
}
