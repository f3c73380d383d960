/*
 * Sends a rate-limited probe request to an HTTP DNS service and reports its timing and answer to
 * analytics. The probe client registers this object as its event listener factory, so each of its
 * calls gets an EventRecord that stamps the call start, the first response headers and the end of
 * the body. When the response arrives, the record is read back off the call through reflection.
 * The round-trip time and total cost are then logged with the service's semicolon-separated IPs
 * and the caller's local DNS IPs. A failed probe logs only the exception's class name.
 */
package c.q.a.w.netdiag

import android.os.SystemClock
import app.analytics.Analytics
import okhttp3.Call
import okhttp3.Callback
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Field
import java.util.concurrent.TimeUnit

object SimpleNetworkDiagnose : EventListener.Factory {

    private val checkClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .eventListenerFactory(this)
            .build()
    }

    // Field of the call implementation holding its EventListener, read back to get the timings
    private val eventListenerField: Field by lazy {
        // The lookup runs on first use inside onResponse's try block, so if the class or field is
        // absent, the lazy initialisation throws and that catch absorbs it.
        val clazz =
            Class.forName("okhttp3.RealCall")
        clazz.getDeclaredField("eventListener").apply {
            isAccessible = true
        }
    }

    /**
     * Elapsed realtime of the last accepted probe; zero still blocks a first call made while
     * uptime is below the minimum interval.
     */
    private var lastCheckTime = 0L

    fun diagnose(ips: List<String>?) {
        val currentTime = SystemClock.elapsedRealtime()
        if (currentTime - lastCheckTime < DiagConstants.MIN_INTERVAL_MS) {
            return
        }
        val service = System.getProperty(DiagConstants.HTTPDNS_URL_PROPERTY) ?: return
        // This is set only after the service URL is found, so a missing property does not use up
        // the rate-limit window.
        lastCheckTime = currentTime
        val request = Request.Builder().url(service + DiagConstants.DIAG_PATH).get().build()
        checkClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Analytics.logStatEvent(
                    DiagConstants.EVENT_NAME,
                    mapOf(
                        DiagConstants.KEY_NET_RESULT to "fail",
                        DiagConstants.KEY_IOE_TAG to e.javaClass.simpleName
                    )
                )
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // Reading the whole body here fires responseBodyEnd, so the total cost is set
                    // before it is read back below.
                    val httpdnsIps = response.body()?.string()?.split(";")
                    // This works only while the call's listener is the EventRecord made by create;
                    // any other type throws ClassCastException, which the empty catch swallows
                    // along with parse errors.
                    val eventRecord = eventListenerField.get(call) as EventRecord
                    val httpRtt = eventRecord.getHttpRtt()
                    val allCost = eventRecord.getAllCost()
                    Analytics.logStatEvent(
                        DiagConstants.EVENT_NAME,
                        mapOf(
                            DiagConstants.KEY_HTTP_RTT to httpRtt,
                            DiagConstants.KEY_ALL_COST to allCost,
                            DiagConstants.KEY_HTTP_DNS_IPS to (httpdnsIps?.toString() ?: "null"),
                            DiagConstants.KEY_LOCAL_DNS_IPS to (ips?.toString() ?: "null"),
                            DiagConstants.KEY_NET_RESULT to "success"
                        )
                    )
                } catch (e: Exception) {
                }
            }
        })
    }

    /**
     * Each call from checkClient gets a fresh EventRecord, so timings from overlapping probes
     * never mix.
     */
    override fun create(call: Call): EventListener {
        return EventRecord()
    }

    class EventRecord : EventListener() {
        private var startTime = 0L
        private var httpRtt = 0L
        private var allCost = 0L

        override fun callStart(call: Call) {
            startTime = SystemClock.elapsedRealtime()
        }

        override fun responseHeadersStart(call: Call) {
            // Time from call start to the first response headers; for example, a start at 5000 and
            // headers at 5120 give 120 ms.
            httpRtt = SystemClock.elapsedRealtime() - startTime
        }

        override fun responseBodyEnd(call: Call, byteCount: Long) {
            // Total time up to the last body byte; for example, a start at 5000 and a body end at
            // 5400 give 400 ms.
            allCost = SystemClock.elapsedRealtime() - startTime
        }

        /**
         * Each getter returns 0 when its event never fired or took under a millisecond. For
         * example, a startTime of 1000 with no responseBodyEnd leaves allCost at 0.
         */
        fun getAllCost() = if (startTime > 0 && allCost > 0) allCost else 0L

        fun getHttpRtt() = if (startTime > 0 && httpRtt > 0) httpRtt else 0L
    }
}
