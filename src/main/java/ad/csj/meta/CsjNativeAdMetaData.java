/*
 * Wraps one TTFeedAd as an ADMetaData, giving shared ad code its title, description, image URLs,
 * logo and style, and sends tracking events through ReportManager. The constructor reports a
 * cached-resource event when the load record marks the ad as cached. handleView then binds a
 * container to the ad so that the ad's click and show callbacks report clicks and non-video
 * impressions. handleDownloadApp attaches a download listener for download-type ads, and its
 * progress callbacks drive the start, pause, resume, fail, finish and install reports, each posted
 * onto BackgroundHandler's handler. Boolean fields on the instance limit click, download start,
 * finish and install to one report each, while paused records whether a resume report is due.
 */
package ad.csj.meta;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.report.AdInfoFactory;
import ad.report.LoadRecord;
import ad.report.ReportManager;
import app.task.BackgroundHandler;
import app.util.ErrorFormatter;
import app.util.Logger;
import app.util.StyleMapper;
import app.util.TimeUtils;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.bytedance.sdk.openadsdk.DownloadStatusController;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;

import java.util.ArrayList;
import java.util.List;

public class CsjNativeAdMetaData extends ADMetaData {
    public static final String TAG = "ADMetaDataOfTT- ";
    /**
     * Load record passed in at construction; its cache flag decides the constructor's report, and
     * TimeUtils.buildAgeOf derives the age string for most trace infos from it.
     */
    public LoadRecord reportInfo;
    public TTFeedAd ad;
    public ADOnlineConfig onlineConfig;
    /**
     * Once-only guards for the start, install and finish reports, set before the report is posted;
     * nothing in this class resets them, so a second download through the same instance is not
     * reported again.
     */
    public boolean startReported = false;
    public boolean installReported = false;
    public boolean finishReported = false;
    /**
     * Set true by onDownloadPaused and cleared by the next onDownloadActive with a nonzero total,
     * which is what triggers a resume report.
     */
    public boolean paused = false;

    public long startTime;
    /**
     * Set in handleView just before registering the container; getViewTime hands it to the show
     * callback, which formats it as the impression's age.
     */
    public long viewStartTime;
    /**
     * Guards reportRealTimeClick so both click callbacks together yield at most one click report.
     */
    public boolean clickReported = false;

    /**
     * Cached view from the ad, filled lazily by getAdView.
     */
    public View adView = null;
    /**
     * Lazily built by getImgUrls and then reused; null means not built yet.
     */
    public List<String> imgUrls = null;

    public CsjNativeAdMetaData(@NonNull TTFeedAd ad, ADOnlineConfig onlineConfig, LoadRecord reportInfo) {
        this.ad = ad;
        this.onlineConfig = onlineConfig;
        this.reportInfo = reportInfo;
        // Only a record whose cache value is exactly 1 triggers the report; a null record skips
        // it. The trace carries status "200" and code "200102" with the record's age.
        if (reportInfo != null && 1 == reportInfo.getCache()) {
            ReportManager.getInstance().trackResource(AdInfoFactory.buildFromMeta(this, onlineConfig,
                    onlineConfig.adStyle, reportInfo), onlineConfig.loadingMethod.name(), AdInfoFactory.buildTraceInfo(
                    TimeUtils.buildAgeOf(reportInfo), "200",
                    "200102", ""));
        }
    }

    /**
     * The flag is set before reporting, so repeated onAdClicked or onAdCreativeClick calls send a
     * single click; unlike the download reports, this one runs on the calling thread.
     */
    private void reportRealTimeClick() {
        if (clickReported) {
            return;
        }
        clickReported = true;
        ReportManager.getInstance().trackClick(AdInfoFactory.buildFromMeta(this, onlineConfig, onlineConfig.adStyle, reportInfo),
                LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.buildAgeOf(reportInfo), "200", "200104", getImgUrl()));
    }

    @Override
    public String getAdSpaceStyle() {
        // The ad's image mode as a decimal string, or empty when there is no ad.
        return ad == null ? "" : ad.getImageMode() + "";
    }

    @Override
    public int getAdStyle() {
        if (onlineConfig != null) {
            return onlineConfig.adStyle;
        }
        return 0;
    }

    @Override
    public String getAdType() {
        // The ad's interaction type as a decimal string, or empty when there is no ad.
        return ad == null ? "" : ad.getInteractionType() + "";
    }

    @Nullable
    @Override
    public View getAdView() {
        if (ad == null) {
            return null;
        }
        // If the ad returns null, nothing is cached and the next call asks the ad again; once
        // non-null, the same view is returned on every later call.
        if (adView == null) {
            adView = ad.getAdView();
        }
        return adView;
    }

    @NonNull
    @Override
    public Object getData() {
        return ad;
    }

    @NonNull
    @Override
    public String getImgUrl() {
        // Returns the first collected image URL, or "" when none were collected.
        if (getImgUrls().isEmpty()) {
            return "";
        }
        return getImgUrls().isEmpty() ? "" : getImgUrls().get(0);
    }

    @NonNull
    @Override
    public List<String> getImgUrls() {
        // The list is built once; a null ad or image list leaves an empty list that stays cached.
        // Images with an empty URL are skipped, so for images [a, "", c] the result is [a, c] and
        // positions can differ from the ad's image list.
        if (imgUrls == null) {
            List<TTImage> imageList = null;
            if (ad != null) {
                imageList = ad.getImageList();
            }
            imgUrls = new ArrayList<>();
            if (imageList != null) {
                for (TTImage image : imageList) {
                    if (!TextUtils.isEmpty(image.getImageUrl())) {
                        imgUrls.add(image.getImageUrl());
                    }
                }
            }

        }
        return imgUrls;
    }

    @NonNull
    @Override
    public String getLogoUrl() {
        // Falls back to the first image URL when the ad has no icon or the icon's URL is empty.
        TTImage ttImage = ad != null ? ad.getIcon() : null;
        String imgUrl = ttImage != null ? ttImage.getImageUrl() : null;
        return !TextUtils.isEmpty(imgUrl) ? imgUrl : getImgUrl();
    }

    @NonNull
    @Override
    public String getPkgName() {
        // Always empty for this platform.
        return "";
    }

    @NonNull
    @Override
    public String getPlatform() {
        return "csj";
    }

    @Override
    public LoadRecord getReportDataInfo() {
        return reportInfo;
    }

    @NonNull
    @Override
    public String getReqTraceId() {
        // With no online config a fixed request trace id is returned instead of the config's.
        return onlineConfig == null ? "500003" : onlineConfig.reqTraceId;
    }

    @NonNull
    @Override
    public int getStyleType() {
        // A missing ad gives 6. In group-image mode the count of non-empty URLs picks the style: 1
        // gives 2, 2 gives 3, 3 gives 4. Any other count, and every other mode, goes to
        // StyleMapper.mapStyle with "csj"; for example, a group ad with two URLs returns 3.
        if (ad == null) {
            return 6;
        }
        if (TTAdConstant.IMAGE_MODE_GROUP_IMG == ad.getImageMode()) {
            int size = getImgUrls().size();
            if (1 == size) {
                return 2;
            } else if (2 == size) {
                return 3;
            } else if (3 == size) {
                return 4;
            }
        }
        return StyleMapper.mapStyle("csj", ad.getImageMode());
    }

    @NonNull
    @Override
    public String getSubTitle() {
        if (ad != null) {
            String subTitle = ad.getDescription();
            // A null or empty description is returned as "".
            return TextUtils.isEmpty(subTitle) ? "" : subTitle;
        }
        return "";
    }

    @NonNull
    @Override
    public String getTitle() {
        if (ad != null) {
            return ad.getTitle();
        }
        return "";
    }

    @Override
    public void handleClick(@NonNull ViewGroup container) {
        // Clicks themselves are reported by the listener registered in handleView; this method
        // only sends a status "400", code "400109" click trace when no container is given.
        if (container == null) {

            ReportManager.getInstance().trackClick(AdInfoFactory.buildFromMeta(this, onlineConfig, onlineConfig.adStyle, reportInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo("", "400", "400109", "handleClick ViewGroup == null"));
            Log.e(TAG, "handleClick ViewGroup == null");
        }
    }

    /**
     * Returns true only for a download-type ad once its listener is attached. Other ads have their
     * listener cleared and get false. Any exception is reported as a click trace with code
     * "400110" and the exception message, and also yields false.
     */
    @Override
    public boolean handleDownloadApp() {
        try {
            // For download ads the status controller is toggled first, and whether a controller
            // existed is logged.
            if (TTAdConstant.INTERACTION_TYPE_DOWNLOAD == ad.getInteractionType()) {
                DownloadStatusController controller = ad.getDownloadStatusController();
                if (ad != null) {
                    String log;
                    if (controller != null) {
                        controller.changeDownloadStatus();
                        Logger.info("csj \u5e7f\u544a \u6539\u53d8\u4e0b\u8f7d\u72b6\u6001");
                        log = "controller != null";
                    } else {
                        log = "controller = null";
                    }
                    Logger.error(log);
                }
            }
            if (TTAdConstant.INTERACTION_TYPE_DOWNLOAD == ad.getInteractionType()) {
                // The listener translates download callbacks into reports; start, finish and
                // install go through once-only guards, while pause, fail and resume report every
                // time they occur.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onDownloadActive(long total, long current, String fileName, String appName) {
                        // A zero total skips the percentage so nothing divides by zero. Otherwise
                        // the percentage is current * 100 / total, so 50 of 200 bytes logs 25. The
                        // start report is attempted either way; only the nonzero branch checks
                        // paused and reports a resume.
                        if (total == 0) {
                            Logger.info("csj \u4e0b\u8f7d\u4e2d\uff0c\u70b9\u51fb\u56fe\u7247\u6682\u505c 0%");
                            reportDownloadStart(fileName, appName);
                        } else {
                            Logger.info("csj \u4e0b\u8f7d\u4e2d\uff0c\u70b9\u51fb\u56fe\u7247\u6682\u505c" + current * 100 / total + "%");
                            reportDownloadStart(fileName, appName);
                            if (isPausedOf(CsjNativeAdMetaData.this)) {
                                setPausedState(CsjNativeAdMetaData.this, false);
                                reportDownloadResume(fileName, appName);
                            }
                        }
                    }

                    @Override
                    public void onDownloadPaused(long total, long current, String fileName, String appName) {
                        Logger.info("csj \u4e0b\u8f7d\u6682\u505c\uff0c\u70b9\u51fb\u56fe\u7247\u7ee7\u7eed");
                        // Marking paused makes the next active callback with a nonzero total send
                        // a resume report.
                        setPausedState(CsjNativeAdMetaData.this, true);

                        BackgroundHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The info string joins the code, file name and app name with "|",
                                // for example "200116|f.apk|App".
                                ReportManager.getInstance().trackDownloadPause(AdInfoFactory.buildFromMeta(CsjNativeAdMetaData.this, onlineConfig,
                                        onlineConfig.adStyle, reportInfo), AdInfoFactory.buildTraceInfo("", "200", ErrorFormatter.join(ErrorFormatter.join("200116", "|", fileName), "|", appName), getImgUrl()));
                            }
                        });
                    }

                    @Override
                    public void onDownloadFailed(long total, long current, String fileName, String appName) {
                        Logger.info("csj \u4e0b\u8f7d\u5931\u8d25\uff0c\u70b9\u51fb\u56fe\u7247\u91cd\u65b0\u4e0b\u8f7d");

                        // Failures carry no guard, so each failure callback posts one report with
                        // status "400".
                        BackgroundHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ReportManager.getInstance().trackDownloadFail(AdInfoFactory.buildFromMeta(CsjNativeAdMetaData.this, onlineConfig,
                                        onlineConfig.adStyle, reportInfo), AdInfoFactory.buildTraceInfo("", "400", ErrorFormatter.join(ErrorFormatter.join("400115", "|", fileName), "|", appName), getImgUrl()));
                            }
                        });

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.info("\u70b9\u51fb\u56fe\u7247\u5b89\u88c5");
                        // Finish and install reports are guarded, so repeated callbacks send one
                        // report each.
                        reportDownloadFinished(fileName, appName);

                    }


                    @Override
                    public void onIdle() {
                        Logger.info("csj \u70b9\u51fb\u56fe\u7247\u5f00\u59cb\u4e0b\u8f7d");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.info("\u5b89\u88c5\u5b8c\u6210\uff0c\u70b9\u51fb\u56fe\u7247\u6253\u5f00");
                        reportInstalled(fileName, appName);
                    }

                });
                return true;
            } else {
                // Clearing the listener means no download callbacks from this ad reach this
                // instance.
                ad.setDownloadListener(null);
                Log.d(TAG, "\u975e\u4e0b\u8f7d\u7c7b\u5e7f\u544a");
            }

        } catch (Exception e) {
            // The catch covers the controller toggle and listener attachment alike and reports
            // both through the click tracker.
            String localizedMessage = e.getLocalizedMessage();
            ReportManager.getInstance().trackClick(AdInfoFactory.buildFromMeta(this, onlineConfig, onlineConfig.adStyle, reportInfo),
                    LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo("", "400", "400110", localizedMessage));

            e.printStackTrace();
        }
        return false;
    }


    private void reportPlayDuration(final String type, final long playDuration, final long videoDuration, final String errorNum, final String errorInfo) {
        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdExtraBean extra = new AdExtraBean();

                extra.setPlayDuration(playDuration);
                extra.setVideoDuration(videoDuration);
                extra.setVideoBroadcastType(type);

                extra.setLoadingMethod(LoadingMethod.REAL_TIME_LOADING.name());
                ReportManager.getInstance().trackVideoTime(AdInfoFactory.buildFromMetaWithExtra(CsjNativeAdMetaData.this, onlineConfig, onlineConfig.adStyle, getReportInfoOf(CsjNativeAdMetaData.this), extra), "DURATION", AdInfoFactory.buildTraceInfo(TimeUtils.buildAgeOf(getReportInfoOf(CsjNativeAdMetaData.this)), "200", errorNum, errorInfo));
            }
        });
    }


    /**
     * Called on every active callback, so the guard is what keeps it to a single start report per
     * instance.
     */
    private void reportDownloadStart(final String fileName, final String appName) {
        if (startReported) {
            return;
        }
        startReported = true;
        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Age comes from the load record, and the info is "200114|fileName|appName", built
                // with two joins.
                ReportManager.getInstance().trackDownloadStart(AdInfoFactory.buildFromMeta(CsjNativeAdMetaData.this, onlineConfig,
                        onlineConfig.adStyle, reportInfo), AdInfoFactory.buildTraceInfo(TimeUtils.buildAgeOf(reportInfo), "200", ErrorFormatter.join(ErrorFormatter.join("200114", "|", fileName), "|", appName), getImgUrl()));
            }
        });
    }

    /**
     * Not guarded; each pause followed by a nonzero-total active callback produces one resume
     * report with code "200115".
     */
    private void reportDownloadResume(final String fileName, final String appName) {
        Logger.info("csj \u7ee7\u7eed\u4e0b\u8f7d");

        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ReportManager.getInstance().trackDownloadContinue(AdInfoFactory.buildFromMeta(CsjNativeAdMetaData.this, onlineConfig,
                        onlineConfig.adStyle, reportInfo), AdInfoFactory.buildTraceInfo(TimeUtils.buildAgeOf(reportInfo), "200", ErrorFormatter.join(ErrorFormatter.join("200115", "|", fileName), "|", appName), getImgUrl()));
            }
        });
    }

    /**
     * Sets finishReported before posting so a repeated finished callback adds nothing.
     */
    private void reportDownloadFinished(final String fileName, final String appName) {
        if (finishReported) {
            return;
        }
        finishReported = true;

        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ReportManager.getInstance().trackDownloadSuccess(AdInfoFactory.buildFromMeta(CsjNativeAdMetaData.this, onlineConfig,
                        onlineConfig.adStyle, reportInfo), AdInfoFactory.buildTraceInfo(TimeUtils.buildAgeOf(reportInfo), "200", ErrorFormatter.join(ErrorFormatter.join("200117", "|", fileName), "|", appName), getImgUrl()));
            }
        });
    }

    /**
     * Sets installReported before posting; the report builds its meta with style 0 instead of the
     * config's adStyle.
     */
    private void reportInstalled(final String fileName, final String appName) {
        if (installReported) {
            return;
        }
        installReported = true;


        BackgroundHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ReportManager.getInstance().trackInstallSuccess(AdInfoFactory.buildFromMeta(CsjNativeAdMetaData.this, onlineConfig,
                        0, reportInfo), AdInfoFactory.buildTraceInfo(TimeUtils.buildAgeOf(reportInfo), "200", ErrorFormatter.join(ErrorFormatter.join("200118", "|", fileName), "|", appName), getImgUrl()));
            }
        });

    }

    @Override
    public void handleView(@NonNull ViewGroup container) {
        // With no ad or container, a status "400", code "400105" view trace is sent with null meta
        // and nothing is registered.
        if (ad == null || container == null) {
            Logger.info("csj \u5e7f\u544a  handleView = null");
            ReportManager.getInstance().trackView(AdInfoFactory.buildFromMeta(null, onlineConfig,
                    onlineConfig.adStyle, reportInfo), LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.buildAgeOf(reportInfo), "400", "400105", ""));
            return;
        }
        try {
            // Recorded before registration so the show callback can derive its reported age from
            // the binding time.
            viewStartTime = System.currentTimeMillis();
            // The container is passed for both view arguments, and the listener reports clicks and
            // impressions for this instance.
            ad.registerViewForInteraction(container, container, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    Logger.info("csj click" + ad.getTitle());
                    reportClickOf(CsjNativeAdMetaData.this);
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    Logger.info("csj \u5e7f\u544a" + ad.getTitle() + "\u88ab\u521b\u610f\u6309\u94ae\u88ab\u70b9\u51fb");

                    // The creative click is reported only while the instance still holds an ad; it
                    // shares the once-only click guard with onAdClicked.
                    if (getTtAd(CsjNativeAdMetaData.this) != null) {
                        reportClickOf(CsjNativeAdMetaData.this);
                    }
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    Logger.info("csj show" + ad.getTitle());
                    // Video ads skip this impression report; for others the trace age is formatted
                    // from viewStartTime and carries code "200112".
                    if (!CsjNativeAdMetaData.this.isVideo()) {
                        ReportManager.getInstance().trackView(AdInfoFactory.buildFromMeta(CsjNativeAdMetaData.this, onlineConfig,
                                onlineConfig.adStyle, reportInfo), LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.formatAge(getViewTime(CsjNativeAdMetaData.this)),
                                "200", "200112", getImgUrl()));

                    }
                }
            });
        } catch (Exception e) {
            // A failure during registration is reported as a status "400", code "400108" view
            // trace with the exception message.
            ReportManager.getInstance().trackView(AdInfoFactory.buildFromMeta(null, onlineConfig,
                    onlineConfig.adStyle, reportInfo), LoadingMethod.REAL_TIME_LOADING.name(), AdInfoFactory.buildTraceInfo(TimeUtils.buildAgeOf(reportInfo), "400", "400108", e.getLocalizedMessage()));
            e.printStackTrace();
        }
    }

    @Override
    public boolean isApp() {
        // True only for a non-null ad whose interaction type is the download type.
        return ad == null ? false : ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    @Override
    public boolean isVideo() {
        // True only for a non-null ad in video image mode.
        return ad == null ? false : TTAdConstant.IMAGE_MODE_VIDEO == ad.getImageMode();
    }

    @Override
    public ADOnlineConfig getADOnlineConfig() {
        return onlineConfig;
    }

    /**
     * These static helpers take the instance explicitly; the listener callbacks use several of
     * them to read or change this instance's ad, flags, record and view time.
     */
    public static TTFeedAd getTtAd(CsjNativeAdMetaData csjNativeAdMetaData) {
        return csjNativeAdMetaData.ad;
    }

    public static void reportClickOf(CsjNativeAdMetaData csjNativeAdMetaData) {
        csjNativeAdMetaData.reportRealTimeClick();
    }

    public static void reportDownloadResumeOf(CsjNativeAdMetaData csjNativeAdMetaData, String fileName, String appName) {
        csjNativeAdMetaData.reportDownloadResume(fileName, appName);
    }

    public static void reportDownloadStartOf(CsjNativeAdMetaData csjNativeAdMetaData, String fileName, String appName) {
        csjNativeAdMetaData.reportDownloadStart(fileName, appName);
    }

    public static void reportDownloadFinishedOf(CsjNativeAdMetaData csjNativeAdMetaData, String fileName, String appName) {
        csjNativeAdMetaData.reportDownloadFinished(fileName, appName);
    }

    public static ADOnlineConfig getOnlineConfig(CsjNativeAdMetaData csjNativeAdMetaData) {
        return csjNativeAdMetaData.onlineConfig;
    }

    public static LoadRecord getReportInfoOf(CsjNativeAdMetaData csjNativeAdMetaData) {
        return csjNativeAdMetaData.reportInfo;
    }

    public static boolean isPausedOf(CsjNativeAdMetaData csjNativeAdMetaData) {
        return csjNativeAdMetaData.paused;
    }

    /**
     * Returns the value just assigned, so callers can use the new paused state directly.
     */
    public static boolean setPausedState(CsjNativeAdMetaData csjNativeAdMetaData, boolean paused) {
        return csjNativeAdMetaData.paused = paused;
    }

    public static void reportInstalledOf(CsjNativeAdMetaData csjNativeAdMetaData, String fileName, String appName) {
        csjNativeAdMetaData.reportInstalled(fileName, appName);
    }

    public static long getViewTime(CsjNativeAdMetaData csjNativeAdMetaData) {
        return csjNativeAdMetaData.viewStartTime;
    }
}
