/*
 * Supplies a pin-debug APM tracker to the stability reporting code through a nested factory. The
 * Factory builds an ApmPinDebugPlugin bound to the dispatcher it is given and reports that class
 * as its type. The plugin itself adds nothing beyond its BaseTracker constructor.
 */
package app.apm;

import android.content.Context;

import app.stability.ReportDispatcher;
import app.stability.ReportSink;
import app.monitor.tracker.BaseTracker;

public class ApmPinDebugPlugin extends BaseTracker {

    public static final String PLUGIN_NAME = "MatrixApmEventPinDebug";

    public ApmPinDebugPlugin(ReportDispatcher dispatcher) {
        super(dispatcher);
    }

    public static class Factory extends ReportSink.ReportSinkFactory {

        public Factory(Context context) {
            super(context);
        }

        @Override
        public ReportSink create(ReportDispatcher dispatcher) {
            return new ApmPinDebugPlugin(dispatcher);
        }

        @Override
        public Class<? extends ReportSink> getType() {
            return ApmPinDebugPlugin.class;
        }
    }
}
