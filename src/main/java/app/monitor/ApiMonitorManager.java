/*
 * Forwards per-request network measurements from the ApiMonitor SDK into the app's stability
 * reporting. init starts the SDK with the current user id and sends both its success and failure
 * callbacks into dispatch. dispatch picks events by the request's host and hands them to the
 * OneTrackEventTracker module fetched from StabilityReportManager. A user-data observer keeps the
 * SDK's user id in step with login and logout. While that module is absent, measurements are
 * dropped.
 */
package app.monitor;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import app.monitor.tracker.BaseTracker;
import app.monitor.tracker.OneTrackEventTracker;
import app.repository.account.UserManager;
import app.stability.ReportSink;
import app.stability.StabilityReportManager;
import app.storage.db.User;
import api.monitor.ApiMonitor;
import api.monitor.listener.ReportCallback;

import com.ellelor.apimonitor.bean.ApiMonitorDataBean;

import java.util.HashMap;
import java.util.Map;

public class ApiMonitorManager {
    public static ApiMonitorManager instance;

    /**
     * Looked up on every dispatch rather than held in a field, so a module registered after init
     * is still found; null when none is registered.
     */
    private OneTrackEventTracker getOneTrackTracker() {
        return StabilityReportManager.getInstance().getModule(OneTrackEventTracker.class);
    }

    public static ApiMonitorManager getInstance() {
        if (instance == null) {
            synchronized (ApiMonitorManager.class) {
                if (instance == null) {
                    instance = new ApiMonitorManager();
                }
            }
        }
        return instance;
    }

    public void init(Context application, boolean isDebug) {
        //初始化移动网络测试sdk
        String userId = UserManager.getInstance().getUserId();
        // Both callbacks share dispatch, so a failed request is reported the same way as a
        // successful one, with its error message filling the rCode or exceptionTag field.
        ApiMonitor.getInstance().init("YOUR_APP_ID", userId, 20408, "official",
                new ReportCallback() {
                    @Override
                    public void onSuccess(ApiMonitorDataBean apiMonitorDataBean) {
                        ApiMonitorManager.this.dispatch(apiMonitorDataBean);
                    }

                    @Override
                    public void onFailure(ApiMonitorDataBean apiMonitorDataBean) {
                        ApiMonitorManager.this.dispatch(apiMonitorDataBean);
                    }
                });
        ApiMonitor.setDebug(isDebug);
        setUserId(userId);
        // A null User clears the SDK's user id by passing null.
        UserManager.getInstance().getUserData().observeForever(new Observer<User>() {
            @Override
            public void onChanged(User user) {
                setUserId((user == null) ? null : user.getId());
            }
        });
    }

    private void dispatch(ApiMonitorDataBean apiMonitorDataBean) {
        BaseTracker tracker = getOneTrackTracker();
        if (tracker == null) {
            return;
        }
        if (apiMonitorDataBean == null) {
            return;
        }
        // Hosts match exactly. monitor.example yields a QA_API_MONITOR event carrying the whole
        // bean under TRACK_KEY plus a QA_REQUEST summary. media.example yields only the video-play
        // event, and any other host yields only QA_REQUEST. BaseTracker's filter sends
        // QA_API_MONITOR only to OneTrack and logcat reporters.
        if ("monitor.example".equals(apiMonitorDataBean.getHost())) {
            Map<String, Object> map = new HashMap<>();
            map.put(OneTrackEventTracker.TRACK_KEY, apiMonitorDataBean);
            tracker.report("QA_API_MONITOR", map);
            reportRequest(apiMonitorDataBean, tracker);
        } else if ("media.example".equals(apiMonitorDataBean.getHost())) {
            reportVideoPlay(apiMonitorDataBean, tracker);
        } else {
            reportRequest(apiMonitorDataBean, tracker);
        }
    }

    private void reportRequest(ApiMonitorDataBean apiMonitorDataBean, ReportSink sink) {
        String mFlag = apiMonitorDataBean.getPath();
        // Error text wins over the status code: net code 200 with no message gives "200", while
        // the message "timeout" gives "timeout" whatever the code.
        String rCode = !TextUtils.isEmpty(apiMonitorDataBean.getErrorMsg()) ? apiMonitorDataBean.getErrorMsg() : String.valueOf(apiMonitorDataBean.getNetCode());
        Map<String, Object> map = new HashMap<>();
        map.put("flag", mFlag);
        map.put("rCode", rCode);
        map.put("timeCost", apiMonitorDataBean.getAllDuration());
        sink.report("QA_REQUEST", map);
    }

    private void reportVideoPlay(ApiMonitorDataBean apiMonitorDataBean, ReportSink sink) {
        Map<String, Object> map = new HashMap<>();
        map.put("allDuration", apiMonitorDataBean.getAllDuration());
        map.put("connect", apiMonitorDataBean.getConnect());
        map.put("dns", apiMonitorDataBean.getDns());
        map.put("handshakeTime", apiMonitorDataBean.getHandShake());
        // Only null maps to "success"; an empty message is passed on as an empty string.
        map.put("exceptionTag", apiMonitorDataBean.getErrorMsg() == null ? "success" : apiMonitorDataBean.getErrorMsg());
        map.put("netCodeStr", String.valueOf(apiMonitorDataBean.getNetCode()));
        map.put("requestDataSend", apiMonitorDataBean.getRequestDataSend());
        map.put("responseAllByte", apiMonitorDataBean.getResponseAllByte());
        // A missing scheme is sent as the text "null", so this entry never holds a null value.
        map.put("scheme", apiMonitorDataBean.getScheme() == null ? "null" : apiMonitorDataBean.getScheme());
        sink.report("QA_HTTP_VIDEO_PLAY_MONITOR", map);
    }

    public void setUserId(String userId) {
        ApiMonitor.getInstance().setUserId(userId);
    }
}
