/*
 * Static entry points that build load records and analytics beans for reward-video ads. Most
 * methods hand their arguments straight to RewardVideoInfoFactory. Only the config-with-extra
 * variant assembles its bean here, by building the config bean first and then attaching the extra
 * data.
 */
package ad.report;

import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADRewardVideoData;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdInfoBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.TraceInfoBean;

/**
 * @description 保持统计功能
 */
public class AdInfoFacade {
    /**
     * @param timestamp 请求时间戳
     */
    public static LoadRecord createEmptyRecord(long timestamp){
        // Fills every field after the timestamp with -1, so a caller can build a record before any
        // load sizes are known.
        return new LoadRecord(timestamp,-1,-1,-1);
    }

    public static LoadRecord createRecordWithSize(long timestamp, int loadSize, int backSize) {
        // Passes -1 in the same second slot the empty record uses, and keeps the given load and
        // back sizes.
        return RewardVideoInfoFactory.createRecordFull(timestamp,-1,loadSize, backSize);
    }

    public static AdInfoBean buildRewardVideoInfo(ADRewardVideoData data, ADConfigMode configMode, LoadRecord loadRecord) {
        return RewardVideoInfoFactory.buildRewardVideoInfo(data, configMode, loadRecord);
    }

    public static AdInfoBean buildRewardVideoInfoWithExtra(ADRewardVideoData videoData, ADConfigMode configMode, LoadRecord loadRecord, AdExtraBean adExtraBean) {
        return RewardVideoInfoFactory.buildRewardVideoInfoWithExtra(videoData, configMode, loadRecord, adExtraBean);
    }

    public static AdInfoBean buildConfigVideoInfo(ADRewardVideoData data, ADOnlineConfig config, LoadRecord loadRecord) {
        return RewardVideoInfoFactory.buildConfigVideoInfo(data, config, loadRecord);
    }

    public static AdInfoBean buildConfigVideoInfoWithExtra(ADRewardVideoData videoData, ADOnlineConfig config, LoadRecord loadRecord, AdExtraBean adExtraBean) {
        AdInfoBean adInfoBean = buildConfigVideoInfo(videoData, config, loadRecord);
        // A null extra leaves the bean exactly as buildConfigVideoInfo returned it.
        if (adExtraBean != null) {
            // The extra is stored as its toString text, not as an object.
            adInfoBean.setAdExtra(adExtraBean.toString());
        }
        return adInfoBean;
    }

    public static TraceInfoBean buildTraceInfo(String costTime, String code, String errCode, String requestUrl) {
        return RewardVideoInfoFactory.buildTraceInfo(costTime, code, errCode, requestUrl);
    }
}
