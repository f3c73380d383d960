/*
 * Wraps a caller's interaction-ad show listener: each callback notifies the optional delegate and
 * reports the event through ReportManager, using the same record fields and slot trace. Showing an
 * ad removes its cached model from the wrapper and stamps the wrapper's last-load time. When the
 * remaining cache is below the configured minimum, it also posts an InteractionShowTask to the
 * background handler to load one replacement. Click and close read that stamp back as play
 * duration, and a failure resets it to zero. The state shared with other code lives on the
 * AdvertisementWrapper: its per-space model caches, the last-load time, cachedCount and
 * loadedFlag.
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
import app.util.NumberParser;
import app.util.TimeUtils;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.quarivik.adkit.basics.models.OnShowInteractionListener;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;

public class InteractionShowListener implements OnShowInteractionListener {

    /**
     * Owns the per-space model caches and the shared last-load time; every callback reads or
     * writes it.
     */
    public final AdvertisementWrapper wrapper;
    /**
     * Its name() is the loading-method tag on the extra bean and on most reports.
     */
    public final LoadingMethod loadingMethod;
    /**
     * Passed into every report, and its getMinCache() is the cache floor that triggers a refill on
     * show.
     */
    public final ADConfigMode configMode;
    /**
     * recordIndex, recordTotal and recordType are copied unchanged into every record that
     * createRecordFull builds.
     */
    public final int recordIndex;
    public final int recordTotal;
    public final int recordType;
    /**
     * Parsed as a long and passed through TimeUtils.formatAge for each trace; the refill request
     * reuses it as its slot id.
     */
    public final String slotId;
    /**
     * Key of the model being shown; it is removed from the cache on show or on failure, and null
     * skips the removal.
     */
    public final String modelKey;
    /**
     * Space whose cache size feeds the remainder and the refill check in onAdShow; the other
     * callbacks size the entity's adSpaceCode instead.
     */
    public final String spaceCode;
    /**
     * Optional caller callback; when null, events are only reported.
     */
    public final OnShowInteractionListener listener;

    public InteractionShowListener(AdvertisementWrapper wrapper,
                      LoadingMethod loadingMethod,
                      ADConfigMode configMode,
                      int recordIndex,
                      int recordTotal,
                      int recordType,
                      String slotId,
                      String modelKey,
                      OnShowInteractionListener listener,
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
        this.spaceCode = spaceCode;
    }

    @Override
    public void onAdShow(ADRewardVideoData entity) {
        // Removal comes before the counts below, but it uses entity.adSpaceCode while they use
        // spaceCode, so it lowers those counts only when both name the same space.
        if (modelKey != null) {
            wrapper.getModels(entity.adSpaceCode).remove(modelKey);
        }
        if (listener != null) {
            listener.onAdShow(entity);
        }
        // One timestamp serves the last-load stamp and all four records, so they carry the same
        // time.
        long entryTime = System.currentTimeMillis();

        // Click and close later report the time elapsed since this stamp as play duration.
        setLastLoadTime(wrapper, entryTime);
        AdExtraBean adExtraBean = new AdExtraBean();
        adExtraBean.setVideoBroadcastType("INTERACTION_SHOW");
        adExtraBean.setLoadingMethod(loadingMethod.name());
        adExtraBean.setRemainder(wrapper.getModels(spaceCode).size());
        // The four reports share the record inputs and the bean. They differ only in the tracker
        // method, the tag argument and the trace code, and the last report carries a different
        // code from the first three.
        ReportManager.getInstance().trackView(
                buildRewardVideoInfoWithExtra(entity,
                        configMode,
                        createRecordFull(entryTime,
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                loadingMethod.name(),
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001110", ""));
        ReportManager.getInstance().trackVideoTime(
                buildRewardVideoInfoWithExtra(entity,
                        configMode,
                        createRecordFull(entryTime,
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                "DURATION",
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001110", ""));
        ReportManager.getInstance().trackResource(
                buildRewardVideoInfoWithExtra(entity,
                        configMode,
                        createRecordFull(entryTime,
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                loadingMethod.name(),
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001110", ""));
        ReportManager.getInstance().trackResourceAll(
                buildRewardVideoInfoWithExtra(entity,
                        configMode,
                        createRecordFull(entryTime,
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                loadingMethod.name(),
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001057", ""));
        // Worked example: with minCache 3 and 1 model left, 3 > 1, so one load is posted; minCache
        // 0 turns refills off, and with 3 models left nothing is posted.
        if (configMode.getMinCache() > 0 && configMode.getMinCache() > wrapper.getModels(spaceCode).size()) {//是否需要主动预加载
            // The request copies platform, style and statistics from the shown ad but is tagged
            // SUPPLE_LOADING.
            final ADRewardVideoData entitiesData = new ADRewardVideoData(spaceCode, slotId, entity.getPlatform(), SUPPLE_LOADING, entity.getAdStyle(), entity.getAdStatistics());
            // Set before the task is posted: with 1 model left, cachedCount becomes 2, and
            // loadedFlag becomes -1.
            wrapper.cachedCount = wrapper.getModels(spaceCode).size() + 1;
            wrapper.loadedFlag = -1;
            // Only one load is posted per show, even when the cache is several models below the
            // floor.
            BackgroundHandler.getHandler().post(new InteractionShowTask(this, entitiesData, entity));
        }
    }

    @Override
    public void onAdClick(ADRewardVideoData entity) {
        // The delegate is notified before the reports are built.
        if (listener != null) {
            listener.onAdClick(entity);
        }
        AdExtraBean adExtraBean = new AdExtraBean();
        adExtraBean.setVideoBroadcastType("INTERACTION_CLICK");
        adExtraBean.setLoadingMethod(loadingMethod.name());
        // Time since the stamp set in onAdShow; onAdFailed resets that stamp to 0.
        adExtraBean.setPlayDuration(TimeUtils.elapsedMillis(getLastLoadTime(wrapper)));
        adExtraBean.setRemainder(wrapper.getModels(entity.adSpaceCode).size());
        // Each of the two reports reads System.currentTimeMillis() separately, so their record
        // times can differ slightly.
        ReportManager.getInstance().trackClick(
                buildRewardVideoInfoWithExtra(entity,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                loadingMethod.name(),
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001111", ""));
        ReportManager.getInstance().trackVideoTime(
                buildRewardVideoInfoWithExtra(entity,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                "DURATION",
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001111", ""));
    }

    @Override
    public void onAdClose(ADRewardVideoData entity) {
        // Close sends only the duration report, with its own trace code.
        if (listener != null) {
            listener.onAdClose(entity);
        }
        AdExtraBean adExtraBean = new AdExtraBean();
        adExtraBean.setVideoBroadcastType("INTERACTION_CLOSE");
        adExtraBean.setLoadingMethod(loadingMethod.name());
        adExtraBean.setPlayDuration(TimeUtils.elapsedMillis(getLastLoadTime(wrapper)));
        adExtraBean.setRemainder(wrapper.getModels(entity.adSpaceCode).size());
        ReportManager.getInstance().trackVideoTime(
                buildRewardVideoInfoWithExtra(entity,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                "DURATION",
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        "200", "2001112", ""));
    }

    @Override
    public void onAdFailed(int errorCode, String code, String message, ADRewardVideoData data) {
        // Clears the show stamp that later click and close durations are measured from.
        setLastLoadTime(wrapper, 0L);
        AdExtraBean adExtraBean = new AdExtraBean();
        adExtraBean.setVideoBroadcastType("INTERACTION_ERROR");
        adExtraBean.setLoadingMethod(loadingMethod.name());
        // Taken before the model is removed below, so the count still includes the failed ad.
        adExtraBean.setRemainder(wrapper.getModels(data.adSpaceCode).size());
        // Each failure report pairs the SDK errorCode and message with ErrorFormatter.format of a
        // fixed report code, a "|" separator and the SDK code.
        ReportManager.getInstance().trackVideoTime(
                buildRewardVideoInfoWithExtra(data,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                "DURATION",
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        String.valueOf(errorCode), ErrorFormatter.format("4001082", "|", code), message));
        ReportManager.getInstance().trackResource(
                buildRewardVideoInfoWithExtra(data,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                loadingMethod.name(),
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        String.valueOf(errorCode), ErrorFormatter.format("4001083", "|", code), message));
        ReportManager.getInstance().trackResourceAll(
                buildRewardVideoInfoWithExtra(data,
                        configMode,
                        createRecordFull(System.currentTimeMillis(),
                                recordIndex, recordTotal, recordType),
                        adExtraBean),
                loadingMethod.name(),
                buildTraceInfo(TimeUtils.formatAge(NumberParser.parseLong(slotId)),
                        String.valueOf(errorCode), ErrorFormatter.format("4001084","|",code), message));
        // The failed model is dropped from its space's cache; unlike onAdShow, a failure starts no
        // refill.
        if (modelKey != null) {
            wrapper.getModels(data.adSpaceCode).remove(modelKey);
        }
        // The delegate hears of the failure last, after the reports and the cache removal.
        if (listener != null) {
            listener.onAdFailed(errorCode, code, message, data);
        }
    }
}
