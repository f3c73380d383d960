/*
 * Builds LoadRecord objects and reward-video AdInfoBeans for reporting. buildRewardVideoInfo takes
 * codes from an ADConfigMode, and buildConfigVideoInfo takes them from an ADOnlineConfig. In both,
 * the config overrides the ad space code read from the video data, load figures come from the
 * record, and an empty media code falls back to defaultMediaCode. The WithExtra variants add the
 * extra bean's text afterward.
 */
package ad.report;

import android.text.TextUtils;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdInfoBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.TraceInfoBean;

import app.util.AppContext;
import app.util.PrefStore;

/**
 * @description 用于构建上报的广告相关信息
 */
public class RewardVideoInfoFactory {
    /**
     * The platform passed to getSubKey when there is no video data.
     */
    public static final String NONE_PLATFORM = "none";

    public static LoadRecord createRecord(long timestamp, int loadSize, int backSize){
        // The cache flag is derived from the count: loadSize 3 gives 1, while 0 or -1 gives 0.
        int cache = loadSize>0?1:0;
        return new LoadRecord(timestamp,cache,loadSize,backSize);
    }

    /**
     * Takes the cache flag as given instead of deriving it from loadSize.
     */
    public static LoadRecord createRecordFull(long timestamp, int cache,int loadSize, int backSize){
        return new LoadRecord(timestamp,cache,loadSize,backSize);
    }

    public static LoadRecord createRecordWithStats(long timestamp, int cache,int loadSize, int backSize, String adStatistics){
        return new LoadRecord(timestamp,cache,loadSize,backSize,adStatistics);
    }

    /**
     * Material type is video in both branches. The data's platform, or none, picks the channel
     * position through configMode.getSubKey. configMode replaces the data's ad space code when
     * present, and adCategory comes only from the data's ad style.
     */
    public static AdInfoBean buildRewardVideoInfo(ADRewardVideoData data, ADConfigMode configMode, LoadRecord loadRecord){
        AdInfoBean adInfoBean = new AdInfoBean();
        String pf = NONE_PLATFORM;
        if(data!=null){
            pf = data.getPlatform();
            adInfoBean.setAdSpaceCode(data.getAdSpaceCode());
            adInfoBean.setReqTraceId(data.getReqTraceId());
            adInfoBean.setChannelCode(pf);
            adInfoBean.setAdCategory(data.getAdStyle());
            adInfoBean.setAdMaterialType(AdMaterial.MaterialType.video.name());
            adInfoBean.setAdStatistics(data.getAdStatistics());
        }else{
            adInfoBean.setAdMaterialType(AdMaterial.MaterialType.video.name());
        }

        if(configMode!=null){
            adInfoBean.setMediaCode(configMode.getMediaCode());
            adInfoBean.setAdSpaceCode(configMode.getAdSpacesCode());
            adInfoBean.setStrategyId(configMode.getStrategyId());
            adInfoBean.setChannelPosId(configMode.getSubKey(pf));
        }

        if (loadRecord != null) {
            adInfoBean.setLoadSize(loadRecord.getLoadSize());
            adInfoBean.setIsCache(loadRecord.getCache());
            adInfoBean.setBackSize(loadRecord.getBackSize());
            // Record statistics are used only when the data gave none and the record's own text is
            // non-empty, so an empty record value is never written.
            if (TextUtils.isEmpty(adInfoBean.getAdStatistics())) {
                String adExtra = loadRecord.getAdStatistics();
                if(!TextUtils.isEmpty(adExtra)){
                    adInfoBean.setAdStatistics(adExtra);
                }
            }
        }
        if (TextUtils.isEmpty(adInfoBean.getMediaCode())) {
            adInfoBean.setMediaCode(defaultMediaCode());
        }
        return adInfoBean;
    }

    /**
     * Returns the base bean with adExtra set from the extra bean's text when one is given.
     */
    public static AdInfoBean buildRewardVideoInfoWithExtra(ADRewardVideoData videoData, ADConfigMode configMode, LoadRecord loadRecord, AdExtraBean adExtraBean){
        AdInfoBean adInfoBean = buildRewardVideoInfo(videoData, configMode, loadRecord);
        if (adExtraBean != null) {
            adInfoBean.setAdExtra(adExtraBean.toString());
        }
        return adInfoBean;
    }

    /**
     * Unlike buildRewardVideoInfo, the channel code comes from config.platform only when data is
     * null, and the config also replaces the data's request trace id. Example: data trace id "t1"
     * with config trace id "t2" gives "t2".
     */
    public static AdInfoBean buildConfigVideoInfo(ADRewardVideoData data, ADOnlineConfig config, LoadRecord loadRecord){
        AdInfoBean adInfoBean = new AdInfoBean();
        if(data!=null){
            adInfoBean.setAdSpaceCode(data.getAdSpaceCode());
            adInfoBean.setReqTraceId(data.getReqTraceId());
            adInfoBean.setChannelCode(data.getPlatform());
            adInfoBean.setAdCategory(data.getAdStyle());
            adInfoBean.setAdMaterialType(AdMaterial.MaterialType.video.name());
            adInfoBean.setAdStatistics(data.getAdStatistics());
        }else{
            adInfoBean.setAdMaterialType(AdMaterial.MaterialType.video.name());
            if(config!=null){
                adInfoBean.setChannelCode(config.platform);
            }
        }

        if (config != null) {
            adInfoBean.setMediaCode(config.mediaCode);
            adInfoBean.setAdSpaceCode(config.adSpaceCode);
            adInfoBean.setChannelPosId(config.subKey);
            adInfoBean.setStrategyId(config.strategyId);
            adInfoBean.setReqTraceId(config.reqTraceId);
        }
        if (loadRecord != null) {
            adInfoBean.setLoadSize(loadRecord.getLoadSize());
            adInfoBean.setIsCache(loadRecord.getCache());
            adInfoBean.setBackSize(loadRecord.getBackSize());
            if (TextUtils.isEmpty(adInfoBean.getAdStatistics())) {
                String adExtra = loadRecord.getAdStatistics();
                if(!TextUtils.isEmpty(adExtra)){
                    adInfoBean.setAdStatistics(adExtra);
                }
            }
        }

        if (TextUtils.isEmpty(adInfoBean.getMediaCode())) {
            adInfoBean.setMediaCode(defaultMediaCode());
        }
        return adInfoBean;
    }

    /**
     * Adds the extra bean's toString text as adExtra on top of buildConfigVideoInfo.
     */
    public static AdInfoBean buildConfigVideoInfoWithExtra(ADRewardVideoData videoData, ADOnlineConfig config, LoadRecord loadRecord, AdExtraBean adExtraBean){
        AdInfoBean adInfoBean = buildConfigVideoInfo(videoData,config, loadRecord);
        if (adExtraBean != null) {
            adInfoBean.setAdExtra(adExtraBean.toString());
        }
        return adInfoBean;
    }

    /**
     * Copies the four strings into a new TraceInfoBean, the same as AdInfoFactory.buildTraceInfo.
     */
    public static TraceInfoBean buildTraceInfo(String costTime, String code, String errCode, String requestUrl) {
        TraceInfoBean traceInfoBean = new TraceInfoBean();
        traceInfoBean.setCostTime(costTime);
        traceInfoBean.setCode(code);
        traceInfoBean.setErrCode(errCode);
        traceInfoBean.setReqURL(requestUrl);
        return traceInfoBean;
    }

    /**
     * Same lookup under key_media_code as AdInfoFactory.defaultMediaCode, with a different literal
     * that is kept only when the store cannot be obtained or read.
     */
    public static String defaultMediaCode(){
        String mediaCode = "87654321";
        try {
            PrefStore prefStore = PrefStore.getInstance(AppContext.getContext());
            mediaCode = prefStore.getString("key_media_code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaCode;
    }
}
