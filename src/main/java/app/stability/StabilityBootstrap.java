/*
 * Wires up QA monitoring when the application starts. It first initializes the OneTrack and API
 * monitor managers, then registers two reports and five sink factories with the
 * StabilityReportManager singleton, and initializes APM last. The class only holds this static
 * entry point.
 */
package app.stability;

import android.app.Application;

import app.apm.ApmInitializer;
import app.apm.ApmPinDebugPlugin;
import app.monitor.ApiMonitorManager;
import app.monitor.OneTrackManager;
import app.monitor.tracker.BusinessCodeTracker;
import app.monitor.tracker.DuplicateFeedEventPin;
import app.monitor.tracker.EmptyDataTracker;
import app.monitor.tracker.OneTrackEventTracker;
import app.report.OneTrackReporter;
import app.report.YmReporter;

/**
 * QA Monitor Bootstrap
 */
public class StabilityBootstrap {

    public StabilityBootstrap() throws IllegalAccessException {
        // Throwing from the constructor stops any instance being created, leaving the static init
        // as the only use.
        throw new IllegalAccessException("can't instantiation");
    }

    public static void init(Application app) {
        //QA Monitor start
        OneTrackManager.getInstance().init(app, false);
        ApiMonitorManager.getInstance().init(app, false);
        //register report,if you want your report work, register here
        StabilityReportManager.getInstance().registerReport(new YmReporter(app));
        StabilityReportManager.getInstance().registerReport(new OneTrackReporter());
        // Factories are keyed by getType, so a later factory with the same type replaces an
        // earlier one; sinks are built only when first requested through getModule.
        StabilityReportManager.getInstance().registerFactory(new BusinessCodeTracker.BusinessCodeTrackerFactory(app));
  		StabilityReportManager.getInstance().registerFactory(new EmptyDataTracker.EmptyDataTrackerFactory(app));
        StabilityReportManager.getInstance().registerFactory(new OneTrackEventTracker.OneTrackEventTrackerFactory(app));
		StabilityReportManager.getInstance().registerFactory(new DuplicateFeedEventPin.Factory(app));
		StabilityReportManager.getInstance().registerFactory(new ApmPinDebugPlugin.Factory(app));
        //init apm
        ApmInitializer.init(app);
    }

}
