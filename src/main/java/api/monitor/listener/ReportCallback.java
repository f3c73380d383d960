/*
 * Receives an ApiMonitorDataBean through separate success and failure methods.
 */
package api.monitor.listener;

import com.ellelor.apimonitor.bean.ApiMonitorDataBean;

public interface ReportCallback {

    public void onSuccess(ApiMonitorDataBean data);

    public void onFailure(ApiMonitorDataBean data);
}
