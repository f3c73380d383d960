/*
 * Wraps a caller's reward-video show listener: each callback notifies the optional delegate and
 * reports the event through ReportManager, using the same record fields and slot trace. The
 * delegate and the reports receive the stored adData rather than the callback's entity, except in
 * onAdFailed, which uses its own argument. Showing removes the cached model, stamps the wrapper's
 * last-load time, and may post a RewardVideoShowTask to refill a cache that is below the
 * configured minimum. Close, complete, verify and click report the time elapsed since that stamp,
 * and a failure resets it to zero. The shared state sits on the AdvertisementWrapper: its model
 * caches, the last-load time, cachedCount and loadedFlag.
 */
package com.xiaomi.polymer.ad.wrapper;

import static com.quarivik.adkit.basics.configs.LoadingMethod.SUPPLE_LOADING;
import static com.xiaomi.polymer.ad.wrapper.AdvertisementWrapper.getLastLoadTime;
import static com.xiaomi.polymer.ad.wrapper.AdvertisementWrapper.setLastLoadTime;
import static ad.report.RewardVideoInfoFactory.buildRewardVideoInfoWithExtra;
import static ad.report.RewardVideoInfoFactory.buildTraceInfo;
import static ad.report.RewardVideoInfoFactory.createRecordFull;

import app.task.BackgroundHandler;
import ad.report.ReportManager;
import app.util.ErrorFormatter;
import app.util.Logger;
import app.util.NumberParser;
import app.util.TimeUtils;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.OnShowRewardVideoListener;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;

public class RewardVideoShowListener implements OnShowRewardVideoListener {

    /**
     * Owns the per-space model caches and the shared last-load time that every callback reads or
     * writes.
     */
    public final AdvertisementWrapper wrapper;
    public final LoadingMethod loadingMethod;
    /**
     * Passed into every report, and its getMinCache() is the floor that triggers a refill on show.
     */
    public final ADConfigMode configMode;
    /**
     * recordIndex, recordTotal and recordType go unchanged into every record built by
     * createRecordFull.
     */
    public final int recordIndex;
    public final int recordTotal;
    public final int recordType;
    /**
     * Parsed as a long and passed through TimeUtils.formatAge for each trace; the refill request
     * also uses it as its slot id.
     */
    public final String slotId;
    /**
     * Key of the model being shown; removed on show or failure, and null skips the removal.
     */
    public final String modelKey;
    /**
     * Space sized for the remainder and the refill check in onAdShow; the other callbacks size
     * adData's or data's adSpaceCode.
     */
    public final String spaceCode;
    /**
     * Optional caller callback; when null, events are only reported.
     */
    public final OnShowRewardVideoListener listener;
    /**
     * The ad this listener was built for. Every callback except onAdFailed forwards and reports
     * this object instead of its entity argument.
     */
    public final ADRewardVideoData adData;

    public RewardVideoShowListener(AdvertisementWrapper wrapper,
                      LoadingMethod loadingMethod,
                      ADConfigMode configMode,
                      int recordIndex,
                      int recordTotal,
                      int recordType,
                      String slotId,
                      String modelKey,
                      OnShowRewardVideoListener listener,
                      ADRewardVideoData adData,
                      String spaceCode) {
        this.wrapper = wrapper;
        this.loadingMethod = loadingMethod;
        this.configMode = configMode;
        this.recordIndex = recordIndex;
        this.recordTotal = recordTotal;
        this.recordType = recordType;
        this.slotId = slotId;
        this.modelKey = modelKey;
        this.listener = listener;
        this.adData = adData;
        this.spaceCode = spaceCode;
    }

    @Override
    public void onAdClose(ADRewardVideoData entity) {
        if (listener != null) {
            // Unlike the interaction listener, the delegate receives adData, not the entity the
            // SDK passed in.
            listener.onAdClose(adData);
        }
        AdExtraBean adExtraBean = new AdExtraBean();
        adExtraBean.setVideoBroadcastType("REWARD_VIDEO_CLOSE");
        adExtraBean.setLoadingMethod(loadingMethod.name());
        // Time elapsed since the stamp set in onAdShow, or since 0 after a failure reset it.
        adExtraBean.setPlayDuration(TimeUtils.elapsedMillis(getLastLoadTime(wrapper)));
        adExtraBean.setRemainder(wrapper.getModels(adData.adSpaceCode).size());
        ReportManager.getInstance().trackVideoTime(
                buildRewardVideoInfoWithExtra(adData,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                "DURATION",
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001065", ""));
    }

    @Override
    public void onAdShow(ADRewardVideoData entity) {
        if (modelKey != null) {
            // Removal uses adData.adSpaceCode while the counts below use spaceCode, so it lowers
            // them only when the two match.
            wrapper.getModels(adData.adSpaceCode).remove(modelKey);
        }
        if (listener != null) {
            listener.onAdShow(adData);
        }
        // One timestamp is shared by the last-load stamp and all four records.
        long entryTime = System.currentTimeMillis();

        // Later close, complete, verify and click reports measure play duration from this stamp.
        setLastLoadTime(wrapper, entryTime);
        AdExtraBean adExtraBean = new AdExtraBean();
        adExtraBean.setVideoBroadcastType("REWARD_VIDEO_SHOW");
        adExtraBean.setLoadingMethod(loadingMethod.name());
        adExtraBean.setRemainder(wrapper.getModels(spaceCode).size());
        // The four show reports differ only in the tracker method, the tag argument and the trace
        // code; the last one uses a different code from the first three.
        ReportManager.getInstance().trackView(
                buildRewardVideoInfoWithExtra(adData,
                        configMode,
                        createRecordFull(entryTime,
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                loadingMethod.name(),
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001061", ""));
        ReportManager.getInstance().trackVideoTime(
                buildRewardVideoInfoWithExtra(adData,
                        configMode,
                        createRecordFull(entryTime,
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                "DURATION",
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001061", ""));
        ReportManager.getInstance().trackResource(
                buildRewardVideoInfoWithExtra(adData,
                        configMode,
                        createRecordFull(entryTime,
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                loadingMethod.name(),
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001061", ""));
        ReportManager.getInstance().trackResourceAll(
                buildRewardVideoInfoWithExtra(adData,
                        configMode,
                        createRecordFull(entryTime,
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                loadingMethod.name(),
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001051", ""));
        // Worked example: with minCache 2 and 0 models left, 2 > 0, so one load is posted; with
        // minCache 0 no refill ever runs.
        if (configMode.getMinCache() > 0 && configMode.getMinCache() > wrapper.getModels(spaceCode).size()) {//是否需要主动预加载
            // Logged at error level before the refill request is built.
            Logger.error("AdvertisementWrapper-" + SUPPLE_LOADING
                    + "  | \u8fdb\u884c\u9884\u52a0\u8f7d\u8bf7\u6c42\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01-");
            // Platform, style and statistics come from the entity argument, not from adData.
            final ADRewardVideoData entitiesData = new ADRewardVideoData(spaceCode, slotId, entity.getPlatform(), SUPPLE_LOADING, entity.getAdStyle(), entity.getAdStatistics());
            // Set before posting: with 0 models left, cachedCount becomes 1, and loadedFlag
            // becomes -1.
            wrapper.cachedCount = wrapper.getModels(spaceCode).size() + 1;
            wrapper.loadedFlag = -1;
            // Unlike InteractionShowTask, this task receives only the request, which already holds
            // the entity's statistics.
            BackgroundHandler.getHandler().post(new RewardVideoShowTask(this, entitiesData));
        }
    }

    @Override
    public void onVideoComplete(ADRewardVideoData entity) {
        if (listener != null) {
            // Completion reports the duration since the show stamp under its own trace code.
            listener.onVideoComplete(adData);
        }
        AdExtraBean adExtraBean = new AdExtraBean();
        adExtraBean.setVideoBroadcastType("REWARD_VIDEO_COMPLETE");
        adExtraBean.setLoadingMethod(loadingMethod.name());
        adExtraBean.setPlayDuration(TimeUtils.elapsedMillis(getLastLoadTime(wrapper)));
        adExtraBean.setRemainder(wrapper.getModels(adData.adSpaceCode).size());
        ReportManager.getInstance().trackVideoTime(
                buildRewardVideoInfoWithExtra(adData,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                "DURATION",
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001063", ""));
    }

    @Override
    public void onRewardVerify(ADRewardVideoData entity) {
        if (listener != null) {
            listener.onRewardVerify(adData);
        }
        AdExtraBean adExtraBean = new AdExtraBean();
        adExtraBean.setVideoBroadcastType("REWARD_VIDEO_VERIFY");
        adExtraBean.setLoadingMethod(loadingMethod.name());
        adExtraBean.setPlayDuration(TimeUtils.elapsedMillis(getLastLoadTime(wrapper)));
        adExtraBean.setRemainder(wrapper.getModels(adData.adSpaceCode).size());
        ReportManager.getInstance().trackVideoTime(
                buildRewardVideoInfoWithExtra(adData,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                "DURATION",
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001064", ""));
    }

    @Override
    public void onAdFailed(int errorCode, String code, String message, ADRewardVideoData data) {
        // Clears the show stamp that later duration reports read.
        setLastLoadTime(wrapper, 0L);
        AdExtraBean adExtraBean = new AdExtraBean();
        adExtraBean.setVideoBroadcastType("REWARD_VIDEO_ERROR");
        adExtraBean.setLoadingMethod(loadingMethod.name());
        // Counted before the removal below, so the failed model is still included.
        adExtraBean.setRemainder(wrapper.getModels(data.adSpaceCode).size());
        // The first two failure reports wrap a fixed report code and the SDK code through
        // ErrorFormatter with a "|" separator.
        ReportManager.getInstance().trackVideoTime(
                buildRewardVideoInfoWithExtra(data,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                "DURATION",
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        String.valueOf(errorCode), ErrorFormatter.format("4001061", "|", code), message));
        ReportManager.getInstance().trackResource(
                buildRewardVideoInfoWithExtra(data,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                loadingMethod.name(),
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        String.valueOf(errorCode), ErrorFormatter.format("4001062", "|", code), message));
        // This third report passes the SDK code as it is, without ErrorFormatter.
        ReportManager.getInstance().trackResourceAll(
                buildRewardVideoInfoWithExtra(data,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                loadingMethod.name(),
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        String.valueOf(errorCode), code, message));
        // The failed model is dropped from the cache; a failure posts no refill.
        if (modelKey != null) {
            wrapper.getModels(data.adSpaceCode).remove(modelKey);
        }
        // The delegate is told last, with the SDK's data argument rather than adData.
        if (listener != null) {
            listener.onAdFailed(errorCode, code, message, data);
        }
    }

    @Override
    public void onAdClick(ADRewardVideoData entity) {
        if (listener != null) {
            listener.onAdClick(adData);
        }
        AdExtraBean adExtraBean = new AdExtraBean();
        // The broadcast type uses mixed case, unlike the other types in this class, so anything
        // that matches on it must use this exact spelling.
        adExtraBean.setVideoBroadcastType("REWARD_VIDEO_Click");
        adExtraBean.setLoadingMethod(loadingMethod.name());
        adExtraBean.setPlayDuration(TimeUtils.elapsedMillis(getLastLoadTime(wrapper)));
        adExtraBean.setRemainder(wrapper.getModels(adData.adSpaceCode).size());
        // Each of the two reports reads System.currentTimeMillis() separately, so their record
        // times may differ slightly.
        ReportManager.getInstance().trackClick(
                buildRewardVideoInfoWithExtra(adData,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                loadingMethod.name(),
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001062", ""));
        ReportManager.getInstance().trackVideoTime(
                buildRewardVideoInfoWithExtra(adData,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                "DURATION",
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001062", ""));
    }
}
