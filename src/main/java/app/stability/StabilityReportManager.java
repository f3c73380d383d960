/*
 * Central registry and dispatcher for stability reporting. Registered reports receive each
 * dispatched event that the caller's filter accepts for them, and sink factories registered by
 * type supply sinks on demand. Sinks are created with this manager as their dispatcher, so they
 * can send events back through dispatch to the reports. A single lazily created instance is shared
 * through getInstance.
 */
package app.stability;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StabilityReportManager implements ReportDispatcher {

    public static final String TAG = "StabilityReportManager";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile StabilityReportManager instance;
    public final Map<Class<? extends ReportSink>, ReportSink> modules = new HashMap<>();
    public final Set<Report> reports = new HashSet<>();
    public final Map<Class<? extends ReportSink>, ReportSink.ReportSinkFactory> factories = new HashMap<>();

    public static StabilityReportManager getInstance() {
        // Checked once without the lock and again inside it, so two racing threads cannot both
        // construct an instance.
        if (instance == null) {
            synchronized (StabilityReportManager.class) {
                if (instance == null) {
                    instance = new StabilityReportManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void dispatch(ReportFilter filter, String event, Map<String, Object> data) {
        for (Report report : reports) {
            // Each report is tested on its own, so one event may reach none, one or several
            // reports; a null filter throws as soon as any report is registered.
            if (filter.accept(report, event)) {
                report.onEvent(event, data);
            }
        }
    }

    @Nullable
    public <T extends ReportSink> T getModule(Class<T> type) {
        // Lookup is by exact class, so a subtype or an unregistered type returns null.
        ReportSink.ReportSinkFactory factory = factories.get(type);
        if (factory == null) {
            return null;
        }
        if (factory.isShared()) {
            // A shared factory bypasses the cache, and each call builds a new sink.
            return (T) factory.create(this);
        } else {
            // 获取之前创建的实例
            ReportSink module = modules.get(type);
            if (module == null) {
                module = factory.create(this);
                // A null from create is not cached, so the next call tries create again.
                if (module != null) {
                    modules.put(type, module);
                }
            }
            // The cast is unchecked and relies on the factory's getType matching the class it
            // builds.
            return (T) module;
        }
    }

    public void registerFactory(ReportSink.ReportSinkFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException("factory shouldn't be null");
        }
        // A second factory with the same type replaces the first, but a sink already cached for
        // that type is kept and still returned.
        factories.put(factory.getType(), factory);
    }

    public void registerReport(Report report) {
        if (report == null) {
            throw new IllegalArgumentException("report shouldn't be null");
        }
        reports.add(report);
    }

}
