/*
 * Polls the analytics event list in MobclickAgent.events until a QA_REQUEST entry for the
 * tab-config path shows up. It then checks the response code and duration recorded for that call.
 * The main looper is idled between polls so posted callbacks can record events.
 */
package app.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The telemetry the start sets up: the API monitor times the app's API calls and reports each (QA_REQUEST) to analytics. */
@RunWith(RobolectricTestRunner.class)
public class ApiMonitorTest {
    @Test
    public void apiMonitorRecordsTheStartsApiCalls() throws Exception {
        // Twenty-second deadline; each poll asserts it has not passed, so a call that is never
        // recorded fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        Map<String, Object> tabs;
        while ((tabs = request("/content/tabConfig")) == null) {
            assertTrue("no API call recorded", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("200", tabs.get("rCode"));
        assertTrue(((Number) tabs.get("timeCost")).longValue() >= 0);
    }

    static Map<String, Object> request(String path) {
        // Iterates while holding the list's own monitor, so the scan does not overlap code that
        // locks the list while adding.
        synchronized (MobclickAgent.events) {
            for (Map.Entry<String, Map<String, Object>> e : MobclickAgent.events) {
                // Returns the attribute map of the first matching entry; null means the call is
                // not recorded yet.
                if ("QA_REQUEST".equals(e.getKey()) && path.equals(e.getValue().get("flag"))) return e.getValue();
            }
        }
        return null;
    }
}
