/*
 * Forwards API-monitor measurements to the OneTrack service-quality tracker. publish acts only on
 * the event "QA_API_MONITOR" whose data map holds an ApiMonitorDataBean under the key "onetrack".
 * It copies the bean's URL parts, timings, status code, success flag and error text into a
 * ServiceQualityEvent and passes it to the tracker held by OneTrackManager. Any other event, a
 * null map, a missing or differently typed bean, or an absent tracker makes publish return false.
 */
package com.pt.leo.qa.report;

import com.ellelor.apimonitor.bean.ApiMonitorDataBean;
import com.pt.leo.qa.Report;
import com.pt.leo.qa.apimonitor.OneTrackManager;
import com.xiaomi.onetrack.ServiceQualityEvent;

import java.util.Map;

public class OneTrackReport implements Report {
    private static final String TAG = "OneTrackReport";

    @Override
    public boolean publish(String event, Map<String, Object> data) {
        boolean result = false;
        if ("QA_API_MONITOR".equals(event) && data != null) {
            Object bean = data.get("onetrack");
            // A null entry or a value of another type skips the block, leaving result false.
            if (bean != null && bean instanceof ApiMonitorDataBean) {
                ApiMonitorDataBean dataBean = (ApiMonitorDataBean) bean;

                // The IP list is copied into a String array of the same size, and a null list
                // stays null. The result type follows only the bean's success flag, not the
                // response code. The network type is read from OneTrackManager at build time.
                ServiceQualityEvent event1 = new ServiceQualityEvent.Builder()
                        .setScheme(dataBean.getScheme())
                        .setHost(dataBean.getHost())
                        .setPort(dataBean.getPort())
                        .setPath(dataBean.getPath())
                        .setIps(dataBean.getIps() == null ? null : dataBean.getIps().toArray(new String[dataBean.getIps().size()]))
                        .setResponseCode(dataBean.getNetCode())
                        .setResultType(dataBean.isSuccess() ? ServiceQualityEvent.ResultType.SUCCESS : ServiceQualityEvent.ResultType.FAILED)
                        .setDnsLookupTime(dataBean.getDns())
                        .setTcpConnectTime(dataBean.getConnect())
                        .setExceptionTag(dataBean.getErrorMsg())
                        .setHandshakeTime(dataBean.getHandShake())
                        .setRequestDataSendTime(dataBean.getRequestDataSend())
                        .setReceiveFirstByteTime(dataBean.getResponseFirstByte())
                        .setReceiveAllByteTime(dataBean.getResponseAllByte())
                        .setDuration(dataBean.getAllDuration())
                        .setNetSdkVersion("3.12.1")
                        .setRequestTimestamp(dataBean.getDateTime())
                        .setRequestNetType(OneTrackManager.getInstance().getNetType())
                        .build();
                // The event is built before this check, so when no tracker is available it is
                // dropped and false is returned; nothing here keeps it for later.
                if (OneTrackManager.getInstance().getsOneTrack() != null){
                    OneTrackManager.getInstance().getsOneTrack().trackServiceQualityEvent(event1);
                    return true;
                }
            }
        }
        return result;
    }

    @Override
    public String name() {
        return TAG;
    }
}
