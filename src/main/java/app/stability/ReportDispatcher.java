/*
 * Routes a named event and its data to each report that the given filter accepts.
 */
package app.stability;

import java.util.Map;

public interface ReportDispatcher {

    void dispatch(ReportFilter filter, String event, Map<String, Object> data);
}
