/*
 * Sends ad events to the statistics SDK through one shared instance. getInstance creates it lazily
 * with double-checked locking on the volatile field. Construction runs init, which refreshes the
 * SDK trace id and keeps the SDK header, the preference store and the device base parameters.
 * Every track method follows the same order: return early when a UI test monkey is running or the
 * bean is null, refresh the header with fillBaseParams, attach the stored initialize statistics,
 * then hand the bean and trace info to DataSDK with the current time.
 */
package ad.report;

import android.app.ActivityManager;
import android.os.Build;
import android.text.TextUtils;

import app.util.AppContext;
import app.util.PrefStore;

import com.pt.leo.util.NetworkUtil;
import core.base.lib.tools.common.util.DeviceInfo;
import app.util.Logger;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdInfoBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.TraceInfoBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/**
 * 广告数据上报
 */
public class ReportManager {
    /**
     * volatile makes the fully built instance visible to threads that skip the synchronized block.
     */
    public static volatile ReportManager instance = null;

    public PrefStore prefStore;
    public String sessionId;
    public String initializeStatistics;
    public AdInfoBean adInfo;
    public HBean header;
    public String reportBaseParams;


    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so code can also create separate instances, and each of them runs init on its own.
     */
    public ReportManager() {
        init();
    }

    /**
     * While the cached value is empty, lazily loads key_initialize_statistics from the preference
     * store, creating the store if init failed to, and writes the value into the given bean. The
     * same bean object is changed and returned; a null bean gives null.
     */
    private AdInfoBean attachInitStatistics(AdInfoBean adInfoBean) {
        AdInfoBean newBean = adInfoBean;
        if (newBean != null) {
            if (TextUtils.isEmpty(initializeStatistics)) {
                if (prefStore == null) {
                    try {
                        prefStore = PrefStore.getInstance(AppContext.getContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (prefStore != null) {
                    initializeStatistics = prefStore.getString("key_initialize_statistics");
                }
            }
            newBean.setInitializeStatistics(initializeStatistics);
            return newBean;
        }
        return null;
    }

    /**
     * 获取手机当前是否在运行monkey
     */
    public static boolean isMonkey() {
        boolean isMonkey = false;
        try {
            // ActivityManager.isUserAMonkey reports whether the UI is being driven by the monkey
            // test tool. Any Throwable from it counts as not a monkey, so events are still sent.
            isMonkey = ActivityManager.isUserAMonkey();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isMonkey;
    }

    /**
     * 初始化上报头信息与基础参数
     */
    private void init() {
        // Runs once per instance: it sets a new SDK trace id and keeps the header object that
        // fillBaseParams later updates in place.
        DataSDK.updataTraceId();
        header = DataSDK.getHeader();
        try {
            prefStore = PrefStore.getInstance(AppContext.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If this value is empty or unavailable, the first fillBaseParams call checks the
            // device identifiers.
            reportBaseParams = DeviceInfo.baseParams;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a header. While reportBaseParams is empty, it re-runs
     * DataSdkInitializer.init when the header has no device identifier: above API 28 only if both
     * the IMEI hash and the OAID are empty, otherwise if the IMEI hash is empty.
     */
    private void fillBaseParams() {
        if (header != null) {
            if (TextUtils.isEmpty(reportBaseParams)) {
                if(Build.VERSION.SDK_INT>28){//Android 10 及以上同时检查 oaid
                    if (TextUtils.isEmpty(header.getImeiMd5()) && TextUtils.isEmpty(DeviceInfo.oaid)) {
                        DataSdkInitializer.init();
                        Logger.info("ReportData","-imeiMd5=null & oaid = null-重新初始化initReportBaseParams");
                    }
                }else{
                    if (TextUtils.isEmpty(header.getImeiMd5())) {
                        DataSdkInitializer.init();
                        Logger.info("ReportData","-imeiMd5=null-重新初始化initReportBaseParams");
                    }
                }
                // Setting the text "null" makes the field non-empty, so the identifier check runs
                // at most once per instance.
                reportBaseParams = "null";
            }
            // Time, network and carrier are refreshed on every event, even after the identifier
            // check is done.
            header.setLocalTime(System.currentTimeMillis());
            header.setNetwork(NetworkUtil.getNetwork());
            header.setCarrier(DeviceInfo.getCarrier(AppContext.getContext()));
        }
    }

    /**
     * app 点击信息
     *
     * @param pageName 页面
     */
    public void trackClick(AdInfoBean adInfo, String pageName,TraceInfoBean tracesBean) {
        // Clicks go through eventClick with the page name, and the two trailing arguments are
        // always null here.
        if(isMonkey() || adInfo == null) {
            return;
        }
        fillBaseParams();
        adInfo = attachInitStatistics(adInfo);
        DataSDK.eventClick(adInfo,tracesBean, System.currentTimeMillis(), pageName, null, null);
    }

    /**
     * 设置会话Id
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 获取会话Id
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Same steps as trackClick, but sent through eventView.
     */
    public void trackView(AdInfoBean adInfoBean, String pageName,TraceInfoBean tracesBean) {
        if(isMonkey() || adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventView(adInfoBean, tracesBean, System.currentTimeMillis(), pageName, null, null);
    }

    /**
     * Sent as a trigger event named EVENT_VIDEO_TIME, with the video time text as its value.
     */
    public void trackVideoTime(AdInfoBean adInfoBean, String videoTime,TraceInfoBean tracesBean) {
        if(isMonkey() || adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventTrigger(adInfoBean, tracesBean, System.currentTimeMillis(), "EVENT_VIDEO_TIME", videoTime);
    }

    /**
     * Sends EVENT_REQ. trackRequestAll sends the same payload under REQ_ALL, so callers choose the
     * bucket by picking the method.
     */
    public void trackRequest(AdInfoBean adInfoBean, String msg,TraceInfoBean tracesBean) {
        if(isMonkey() || adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventTrigger(adInfoBean, tracesBean, System.currentTimeMillis(), "EVENT_REQ", msg);
    }

    /**
     * Sends EVENT_EXPIRE with the expire text as its value.
     */
    public void trackExpire(AdInfoBean adInfoBean, String expire,TraceInfoBean tracesBean) {
        if(isMonkey() || adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventTrigger(adInfoBean, tracesBean, System.currentTimeMillis(), "EVENT_EXPIRE", expire);
    }

    public void trackRequestAll(AdInfoBean adInfoBean, String msg,TraceInfoBean tracesBean) {
        if(isMonkey() || adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventTrigger(adInfoBean, tracesBean, System.currentTimeMillis(), "REQ_ALL", msg);
    }

    /**
     * Sends EVENT_RES for one resource event; trackResourceAll reports under RES_ALL with the same
     * steps.
     */
    public void trackResource(AdInfoBean adInfoBean, String msg,TraceInfoBean tracesBean) {
        if(isMonkey() || adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventTrigger(adInfoBean, tracesBean, System.currentTimeMillis(), "EVENT_RES", msg);
    }

    public void trackResourceAll(AdInfoBean adInfoBean, String msg,TraceInfoBean tracesBean) {
        if(isMonkey() || adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventTrigger(adInfoBean, tracesBean, System.currentTimeMillis(), "RES_ALL", msg);
    }

    /**
     * The download methods all send EVENT_DOWNLOAD and differ only in the value: START_DOWNLOAD,
     * PAUSE_DOWNLOAD, CONTINUE_DOWNLOAD, DOWNLOAD_SUCCESS or DOWNLOAD_FAIL.
     */
    public void trackDownloadStart(AdInfoBean adInfoBean,TraceInfoBean tracesBean) {
        if(isMonkey()|| adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventTrigger(adInfoBean, tracesBean, System.currentTimeMillis(), "EVENT_DOWNLOAD", "START_DOWNLOAD");
    }

    public void trackDownloadPause(AdInfoBean adInfoBean,TraceInfoBean tracesBean) {
        if(isMonkey() || adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventTrigger(adInfoBean, tracesBean, System.currentTimeMillis(), "EVENT_DOWNLOAD", "PAUSE_DOWNLOAD");
    }

    public void trackDownloadContinue(AdInfoBean adInfoBean,TraceInfoBean tracesBean) {
        if(isMonkey() || adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventTrigger(adInfoBean, tracesBean, System.currentTimeMillis(), "EVENT_DOWNLOAD", "CONTINUE_DOWNLOAD");
    }

    /**
     * Success and failure carry no message or code of their own, so any detail must come in the
     * trace info.
     */
    public void trackDownloadSuccess(AdInfoBean adInfoBean,TraceInfoBean tracesBean) {
        if(isMonkey() || adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventTrigger(adInfoBean, tracesBean, System.currentTimeMillis(), "EVENT_DOWNLOAD", "DOWNLOAD_SUCCESS");
    }

    public void trackDownloadFail(AdInfoBean adInfoBean,TraceInfoBean tracesBean) {
        if(isMonkey() || adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventTrigger(adInfoBean, tracesBean, System.currentTimeMillis(), "EVENT_DOWNLOAD", "DOWNLOAD_FAIL");
    }

    /**
     * Install results share the EVENT_INSTALL name and are told apart by INSTALL_SUCCESS or
     * INSTALL_FAIL.
     */
    public void trackInstallSuccess(AdInfoBean adInfoBean,TraceInfoBean tracesBean) {
        if(isMonkey() || adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventTrigger(adInfoBean, tracesBean, System.currentTimeMillis(), "EVENT_INSTALL", "INSTALL_SUCCESS");
    }

    /**
     * Same steps as trackInstallSuccess, with INSTALL_FAIL as the value.
     */
    public void trackInstallFail(AdInfoBean adInfoBean,TraceInfoBean tracesBean) {
        if(isMonkey() || adInfoBean == null) {
            return;
        }
        fillBaseParams();
        adInfoBean = attachInitStatistics(adInfoBean);
        DataSDK.eventTrigger(adInfoBean, tracesBean, System.currentTimeMillis(), "EVENT_INSTALL", "INSTALL_FAIL");
    }
}
