/*
 * Wraps one template-style native ad together with its online config and load record as an
 * ADMetaData entry, and reports its lifecycle events through ReportManager. Style, video and app
 * answers come from the ad's image mode and interaction type. The ad view is fetched once and then
 * reused. The download listener turns progress callbacks into start, pause, resume, fail, finish
 * and install reports. Boolean flags make the start, finish and install reports go out at most
 * once per instance, and the paused flag pairs a pause callback with the next progress callback so
 * that a resume report is sent. Download and video reports are posted to BackgroundHandler, and
 * each posted report reads the config and load record through static accessors when it runs.
 */
package ad.csj.meta;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.report.AdInfoFactory;
import ad.report.LoadRecord;
import ad.report.ReportManager;
import app.task.BackgroundHandler;
import app.util.Logger;
import app.util.StyleMapper;
import app.util.TimeUtils;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;

import java.util.List;

/**
 * 封装穿山甲模板广告信息
 */
public class CsjExpressAdData extends ADMetaData {
    /**
     * Prefix for the Android log call in handleClick and for the interaction listener's log lines.
     */
    public static final String TAG = "ADUnitDataOfTT- ";
    public TTNativeExpressAd nativeAd;
    public ADOnlineConfig config;
    public LoadRecord reportInfo;
    /**
     * 用于阻止重复上报
     */
    public boolean finishReported = false;
    /**
     * Guard for reportDownloadFinished. The finishReported flag above is the guard for
     * reportInstalled instead.
     */
    public boolean installReported = false;
    /**
     * Set by reportDownloadStart, so only the first zero-total progress callback produces a
     * download-start report.
     */
    public boolean downloadStartReported = false;
    /**
     * 下载是否处于暂停状态
     */
    public boolean paused = false;
    /**
     * 用于缓存实例：每次获取时可以直接返回前一次创建的实例以节省效率
     */
    public View expressAdView = null;
    public long startTime;
    /**
     * Set by handleView when both the ad and the container are non-null. The show callback reads
     * it through getViewTime to give the age in the view report.
     */
    public long viewTimeMillis;

    /**
     * The ad is required. When the load record's cache flag equals 1, a resource-tracking event
     * with status 200 is sent at once under the config's loading method name. In that case config
     * must be non-null, because its adStyle and loadingMethod are both read.
     */
    public CsjExpressAdData(@NonNull TTNativeExpressAd nativeAd, ADOnlineConfig config, LoadRecord reportInfo) {
        this.nativeAd = nativeAd;
        this.config = config;
        this.reportInfo = reportInfo;

        if (reportInfo != null && 1 == reportInfo.getCache()) {
            ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(this, config, config.adStyle, reportInfo),
                    config.loadingMethod.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAgeOf(reportInfo), "200", "2001202", ""));
        }
    }

    @NonNull
    @Override
    public String getTitle() {
        return "";
    }

    @NonNull
    @Override
    public String getSubTitle() {
        return "";
    }

    @NonNull
    @Override
    public List<String> getImgUrls() {
        return null;
    }

    @NonNull
    @Override
    public String getImgUrl() {
        return "";
    }

    /**
     * Gives the image mode as a decimal string, or an empty string when there is no ad.
     */
    @Override
    public String getAdSpaceStyle() {
        if (null == nativeAd) {
            return "";
        } else {
            return nativeAd.getImageMode() + "";
        }
    }


    /**
     * Returns 6 when there is no ad. Otherwise image mode 4 picks a style from the image count,
     * and every other case is mapped by StyleMapper for this platform.
     */
    @Override
    @NonNull
    public int getStyleType() {
        if (null == nativeAd) {
            return 6;
        }
        if (4 == nativeAd.getImageMode()) {
            // Image mode 4 with 1, 2 or 3 image URLs gives 2, 3 or 4, so two URLs give 3. A null
            // list counts as size 0, and any count outside 1 to 3 falls through to StyleMapper.
            List<String> imgUrls = getImgUrls();
            int size = null == imgUrls ? 0 : imgUrls.size();
            if (1 == size) return 2;
            if (2 == size) return 3;
            if (3 == size) return 4;
        }
        return StyleMapper.mapStyle("csj", nativeAd.getImageMode());
    }

    @Override
    public boolean isVideo() {
        if (null == nativeAd) {
            return false;
        }
        // Only image mode 5 counts as video. The show callback uses this to skip view reports for
        // video ads.
        return nativeAd.getImageMode() == 5;
    }

    @Override
    public boolean isApp() {
        // Interaction type 4 is the same value that bindDownloadListener checks before it attaches
        // a download listener.
        return null == nativeAd ? false : (nativeAd.getInteractionType() == 4);
    }

    @Override
    public ADOnlineConfig getADOnlineConfig() {
        return config;
    }

    @NonNull
    @Override
    public String getPlatform() {
        return "csj";
    }

    @NonNull
    @Override
    public String getPkgName() {
        return "";
    }

    @Override
    public String getAdType() {
        if (null == nativeAd) {
            return "";
        } else {
            // The interaction type as a decimal string, or empty when there is no ad.
            return nativeAd.getInteractionType() + "";
        }
    }

    @Override
    public int getAdStyle() {
        // Falls back to 0 when there is no config.
        return null == config ? 0 : config.adStyle;
    }

    @NonNull
    @Override
    public String getLogoUrl() {
        return "";
    }

    @Override
    public void handleClick(@NonNull ViewGroup position) {
        // A non-null container does nothing here. Only a null container sends a click event with
        // failure status 400 and writes an error log.
        if (null == position) {
            ReportManager.getInstance().trackClick(AdInfoFactory.buildFromMeta(this, config, config.adStyle, reportInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo("", "400", "4001409", "handleClick ViewGroup == null"));
            Log.e(TAG, "handleClick ViewGroup == null");
        }
    }

    @Override
    public LoadRecord getReportDataInfo() {
        return reportInfo;
    }

    @Override
    public void handleView(@NonNull ViewGroup position) {
        // Records the view time only when both the ad and the container are present. Otherwise it
        // sends a view event with status 400 and a null meta argument.
        if (null != nativeAd && null != position) {
            try {
                viewTimeMillis = System.currentTimeMillis();
            } catch (Exception e) {
                ReportManager.getInstance().trackView(AdInfoFactory.buildFromMeta(null, config, config.adStyle, reportInfo),
                        LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAgeOf(reportInfo), "400", "4001406", e.getLocalizedMessage()));
                e.printStackTrace();
            }
        } else {
            Logger.info("csj 广告  handleView = null");
            ReportManager.getInstance().trackView(AdInfoFactory.buildFromMeta(null, config, config.adStyle, reportInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAgeOf(reportInfo), "400", "4001405", ""));
        }
    }

    @NonNull
    @Override
    public Object getData() {
        return nativeAd;
    }

    @Nullable
    @Override
    public View getAdView() {
        // Without an ad this returns null and caches nothing.
        if (null == nativeAd) {
            return null;
        }
        else {
            // 缓存 expressAdView，避免重复获取
            if (null == expressAdView) {
                expressAdView = nativeAd.getExpressAdView();
            }
            return expressAdView;
        }
    }

    @NonNull
    @Override
    public String getReqTraceId() {
        // Uses the config's request trace id, and the fixed fallback string only when config is
        // null.
        if (null != config)
            return config.reqTraceId;
        return "500006";
    }


    /**
     * Sends a click event with status 200 and the age of the load record. The interaction listener
     * reaches it through reportAdClick.
     */
    private void reportRealTimeLoading() {
        ReportManager.getInstance().trackClick(AdInfoFactory.buildFromMeta(this, config, config.adStyle, reportInfo),
                LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAgeOf(reportInfo), "200", "2001223", getImgUrl()));
    }

    @Deprecated
    private void bindInteractionListener(TTNativeExpressAd nativeAd) {
        // A null argument falls back to the wrapped ad, and the method returns quietly if that is
        // null too.
        if (null == nativeAd) {
            nativeAd = this.nativeAd;
        }
        if (null == nativeAd) {
            return;
        }
        // Clicks send a click report. Shows send a view report for non-video ads only, aged from
        // viewTimeMillis. The render callbacks only write logs.
        nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.error(TAG + "ExpressAdInteractionListener == onAdClicked " + type);
                reportAdClick(CsjExpressAdData.this);
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.error(TAG + "ExpressAdInteractionListener == onAdShow " + type);
                //只针对非视频广告上报曝光
                if (!isVideo()) {
                    ReportManager.getInstance().trackView(AdInfoFactory.buildFromMeta(CsjExpressAdData.this, getConfig(CsjExpressAdData.this), getConfig(CsjExpressAdData.this).adStyle, getReportInfo(CsjExpressAdData.this)),
                            LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(getViewTime(CsjExpressAdData.this)), "200", "2001212", getImgUrl()));
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.error(TAG + "ExpressAdInteractionListener == onRenderFail " + msg + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.error(TAG + "ExpressAdInteractionListener == onRenderSuccess ");
            }
        });
    }

    /**
     * Uses the same fallback to the wrapped ad as bindInteractionListener.
     */
    private void bindDownloadListener(TTNativeExpressAd nativeAd) {
        if (null == nativeAd) {
            nativeAd = this.nativeAd;
        }
        if (null == nativeAd) {
            return;
        }
        try {
            // Attaches the listener only for interaction type 4. Any exception thrown while
            // binding is reported as a click event with status 400 and the exception message.
            if (4 == nativeAd.getInteractionType()) {
                nativeAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        Logger.info("csj 点击图片开始下载");
                    }

                    @Override
                    public void onDownloadActive(long total, long current, String fileName, String appName) {
                        // A zero total counts as the download start. The guarded start report
                        // makes repeated zero-total callbacks harmless, and the check also avoids
                        // dividing by zero below.
                        if (total == 0) {
                            Logger.info("csj 下载中，点击图片暂停 0%");
                            reportDownloadStartOf(CsjExpressAdData.this, fileName, appName);
                        } else {
                            // Integer percentage, for example current 30 and total 120 give 3000 /
                            // 120 = 25%.
                            Logger.info("csj 下载中，点击图片暂停" + ((current * 100) / total) + "%");
                            // The paused flag is cleared before the resume report, so later
                            // progress callbacks in the same run send nothing more.
                            if (isPaused(CsjExpressAdData.this)) {
                                setPaused(CsjExpressAdData.this, false);
                                resumeDownloadReportOf(CsjExpressAdData.this, fileName, appName);
                            }
                        }
                    }

                    @Override
                    public void onDownloadPaused(long total, long current, String fileName, String appName) {
                        Logger.info("csj 下载暂停，点击图片继续");
                        // Set at once on the callback thread, before the report is posted, so the
                        // next progress callback already sees the pause.
                        setPaused(CsjExpressAdData.this, true);
                        BackgroundHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ReportManager.getInstance().trackDownloadPause(AdInfoFactory.buildFromMeta(CsjExpressAdData.this, getConfig(CsjExpressAdData.this), getConfig(CsjExpressAdData.this).adStyle, getReportInfo(CsjExpressAdData.this)),
                                        AdInfoFactory.buildTraceInfo("", "200", fileName + "|" + appName, getImgUrl()));
                            }
                        });
                    }

                    @Override
                    public void onDownloadFailed(long total, long current, String fileName, String appName) {

                        Logger.info("csj 下载失败，点击图片重新下载");
                        // Failures carry status 400 and no guard, so each failed attempt is
                        // reported.
                        BackgroundHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                ReportManager.getInstance().trackDownloadFail(AdInfoFactory.buildFromMeta(CsjExpressAdData.this, getConfig(CsjExpressAdData.this), getConfig(CsjExpressAdData.this).adStyle, getReportInfo(CsjExpressAdData.this)),
                                        AdInfoFactory.buildTraceInfo("", "400", fileName + "|" + appName, getImgUrl()));
                            }
                        });
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.info("安装完成，点击图片打开");
                        reportInstalledOf(CsjExpressAdData.this, fileName, appName);
                    }

                    @Override
                    public void onDownloadFinished(final long totalBytes, String fileName, String appName) {
                        Logger.info("点击图片安装");
                        reportDownloadFinishedOf(CsjExpressAdData.this, fileName, appName);
                    }
                });
            } else {
                // For other interaction types, any download listener on the wrapped ad is cleared.
                this.nativeAd.setDownloadListener(null);
            }
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            ReportManager.getInstance().trackClick(AdInfoFactory.buildFromMeta(this, config, config.adStyle, reportInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo("", "400", "4001410", localizedMessage));
            e.printStackTrace();
        }
    }


    /**
     * Packs the play position, the total duration, the adIds string as the broadcast type and the
     * loading method into an AdExtraBean, then sends it as a DURATION video-time event.
     */
    private void reportVideoDuration(String adIds, final long position, final long duration, String code, String msg) {
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                AdExtraBean adExtraBean = new AdExtraBean();
                adExtraBean.setPlayDuration(position);
                adExtraBean.setVideoDuration(duration);
                adExtraBean.setVideoBroadcastType(adIds);
                adExtraBean.setLoadingMethod(LoadingMethod.REAL_TIME_LOADING.name());
                ReportManager.getInstance().trackVideoTime(AdInfoFactory.buildFromMetaWithExtra(CsjExpressAdData.this, getConfig(CsjExpressAdData.this), getConfig(CsjExpressAdData.this).adStyle, getReportInfo(CsjExpressAdData.this), adExtraBean),
                        "DURATION", AdInfoFactory.buildTraceInfo(TimeUtils.formatAgeOf(getReportInfo(CsjExpressAdData.this)), "200", code, msg));
            }
        });

    }

    private void reportDownloadFinished(final String adId, final String msg) {
        // The flag is set before posting, so a second call returns even if the first runnable has
        // not run yet.
        if (installReported) return;
        installReported = true;
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ReportManager.getInstance().trackDownloadSuccess(AdInfoFactory.buildFromMeta(CsjExpressAdData.this, getConfig(CsjExpressAdData.this), getConfig(CsjExpressAdData.this).adStyle, getReportInfo(CsjExpressAdData.this)),
                        AdInfoFactory.buildTraceInfo(TimeUtils.formatAgeOf(getReportInfo(CsjExpressAdData.this)), "200", adId + "|" + msg, getImgUrl()));
            }
        });
    }

    private void reportDownloadStart(final String adId, final String msg) {
        if (downloadStartReported) return;
        downloadStartReported = true;
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ReportManager.getInstance().trackDownloadStart(AdInfoFactory.buildFromMeta(CsjExpressAdData.this, getConfig(CsjExpressAdData.this), getConfig(CsjExpressAdData.this).adStyle, getReportInfo(CsjExpressAdData.this)),
                        AdInfoFactory.buildTraceInfo(TimeUtils.formatAgeOf(getReportInfo(CsjExpressAdData.this)), "200", adId + "|" + msg, getImgUrl()));
            }
        });
    }

    /**
     * No guard here, so each pause followed by progress produces its own continue report.
     */
    private void reportDownloadResume(final String adId, final String msg) {
        Logger.info("csj 继续下载");
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ReportManager.getInstance().trackDownloadContinue(AdInfoFactory.buildFromMeta(CsjExpressAdData.this, getConfig(CsjExpressAdData.this), getConfig(CsjExpressAdData.this).adStyle, getReportInfo(CsjExpressAdData.this)),
                        AdInfoFactory.buildTraceInfo(TimeUtils.formatAgeOf(getReportInfo(CsjExpressAdData.this)), "200", adId + "|" + msg, getImgUrl()));
            }
        });

    }

    private void reportInstalled(final String adId, final String msg) {
        // The same check-then-set order as the other guarded reports, here for the install-success
        // event.
        if (finishReported) return;
        finishReported = true;
        BackgroundHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Passes 0 as the ad style rather than the config's adStyle.
                ReportManager.getInstance().trackInstallSuccess(AdInfoFactory.buildFromMeta(CsjExpressAdData.this, getConfig(CsjExpressAdData.this), 0, getReportInfo(CsjExpressAdData.this)),
                        AdInfoFactory.buildTraceInfo(TimeUtils.formatAgeOf(getReportInfo(CsjExpressAdData.this)), "200", adId + "|" + msg, getImgUrl()));
            }
        });
    }

    /**
     * Static accessors used by the anonymous listeners and runnables. A posted report reads the
     * field when it runs, not when it was posted.
     */
    public static ADOnlineConfig getConfig(CsjExpressAdData data) {
        return data.config;
    }

    public static LoadRecord getReportInfo(CsjExpressAdData data) {
        return data.reportInfo;
    }

    public static void reportAdClick(CsjExpressAdData data) {
        data.reportRealTimeLoading();
    }

    public static void reportDownloadFinishedOf(CsjExpressAdData data, String adId, String msg) {
        data.reportDownloadFinished(adId, msg);
    }

    public static void reportDownloadStartOf(CsjExpressAdData data, String adId, String msg) {
        data.reportDownloadStart(adId, msg);
    }

    public static void resumeDownloadReportOf(CsjExpressAdData data, String adId, String msg) {
        data.reportDownloadResume(adId, msg);
    }

    public static void reportInstalledOf(CsjExpressAdData data, String adId, String msg) {
        data.reportInstalled(adId, msg);
    }

    public static long getViewTime(CsjExpressAdData data) {
        return data.viewTimeMillis;
    }

    public static boolean isPaused(CsjExpressAdData data) {
        return data.paused;
    }

    /**
     * Stores the flag and returns the new value.
     */
    public static boolean setPaused(CsjExpressAdData data, boolean paused) {
        return data.paused = paused;
    }
}
