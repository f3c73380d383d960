/*
 * Turns API-monitoring events into service-quality records for the tracker held by OneTrackManager
 * and ignores every other event. The only event converted is one named QA_API_MONITOR whose
 * arguments carry an ApiMonitorDataBean under the onetrack key. The bean's address, timing and
 * result fields are copied into a ServiceQualityEvent builder, and the network type is read from
 * OneTrackManager. The return value tells the caller whether the record was actually handed to a
 * tracker.
 */
package app.report;

import app.monitor.OneTrackManager;
import app.stability.Report;

import com.ellelor.apimonitor.bean.ApiMonitorDataBean;
import com.xiaomi.onetrack.ServiceQualityEvent;

import java.util.Map;

/**
 * report event to OneTrack
 */
public class OneTrackReporter implements Report {
    public static final String TAG = "OneTrackReport";

    @Override
    public boolean onEvent(String event, Map<String, Object> args) {
        // API监控
        if ("QA_API_MONITOR".equals(event) && args != null) {
            Object onetrackArg = args.get("onetrack");
            // The instanceof test also rejects null, so a missing or differently typed onetrack
            // entry falls through to return false.
            if (onetrackArg != null && onetrackArg instanceof ApiMonitorDataBean) {
                ApiMonitorDataBean data = (ApiMonitorDataBean) onetrackArg;
                // The IP list is copied into an array, or passed as null when the bean has none.
                // isSuccess true maps to ResultType.SUCCESS and false to FAILED.
                ServiceQualityEvent serviceQualityEvent =  new ServiceQualityEvent.Builder()
                        .setScheme(data.getScheme())
                        .setHost(data.getHost())
                        .setPort(data.getPort())
                        .setPath(data.getPath())
                        .setIps(data.getIps() == null ? null : data.getIps().toArray(new String[data.getIps().size()]))
                        .setResponseCode(data.getNetCode())
                        .setResultType(data.isSuccess() ? ServiceQualityEvent.ResultType.SUCCESS
                                : ServiceQualityEvent.ResultType.FAILED)
                        .setDnsLookupTime(data.getDns())
                        .setTcpConnectTime(data.getConnect())
                        .setExceptionTag(data.getErrorMsg())
                        .setHandshakeTime(data.getHandShake())
                        .setRequestDataSendTime(data.getRequestDataSend())
                        .setReceiveFirstByteTime(data.getResponseFirstByte())
                        .setReceiveAllByteTime(data.getResponseAllByte())
                        .setDuration(data.getAllDuration())
                        .setNetSdkVersion("3.12.1")
                        .setRequestTimestamp(data.getDateTime())
                        .setRequestNetType(OneTrackManager.getInstance().getNetType())
                        .build();
                // The record is built even when no tracker exists yet. In that case it is dropped
                // and false is returned.
                if (OneTrackManager.getInstance().getOneTrack() != null) {
                    OneTrackManager.getInstance().getOneTrack().trackServiceQualityEvent(serviceQualityEvent);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public String name() {
        return TAG;
    }
}
