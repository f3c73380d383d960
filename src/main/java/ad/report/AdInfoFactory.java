/*
 * Turns ad metadata, an online config and a load record into the AdInfoBean that the reporting
 * code sends, and also builds a small TraceInfoBean. There are two base builders. buildFromMeta
 * reads the load record it is given. buildFromMetaWithReport swaps in the record held by the
 * metadata whenever metadata is present. The Extra and TraceId variants call one base builder and
 * then add or overwrite fields from their extra arguments. A bean that still has no media code
 * after its base builder gets one from defaultMediaCode, which reads the shared preference store.
 */
package ad.report;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdExtraBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.AdInfoBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.TraceInfoBean;

import app.util.AppContext;
import app.util.NumberParser;
import app.util.PrefStore;

/**
 * 用于构建上报的广告相关信息
 * Description : AdInfoBean
 */
public class AdInfoFactory {

    /**
     * Fields are filled in a set order so later sources win: metadata first, then the config
     * (which replaces the channel code with its platform), then the metadata platform again only
     * if the channel code ended up empty, then the load figures. Example: metadata platform "A"
     * with config platform null gives null after the config step, and the empty check puts "A"
     * back. A null config is taken from the metadata, so a call with only metadata still gets
     * codes and a trace id.
     */
    public static AdInfoBean buildFromMeta(@NonNull ADMetaData metaData, @NonNull ADOnlineConfig data, int adCategory, LoadRecord loadRecord) {
        AdInfoBean adInfoBean = new AdInfoBean();
        if (metaData != null) {
            adInfoBean.setChannelCode(metaData.getPlatform());
            adInfoBean.setAdSpaceStyle(metaData.getAdSpaceStyle());
            adInfoBean.setMtId("");
            adInfoBean.setLp("");
            adInfoBean.setAdType(metaData.getAdType());
            adInfoBean.setAdMaterialType((metaData.isVideo() ? AdMaterial.MaterialType.video : AdMaterial.MaterialType.image_text).name());
            if(data == null){
                data = metaData.getADOnlineConfig();
            }
        } else {
            // Without metadata the material type is none, and only the config can supply a channel
            // code.
            adInfoBean.setAdMaterialType(AdMaterial.MaterialType.none.name());
        }
        adInfoBean.setAdCategory(adCategory);
        if (data != null) {
            adInfoBean.setMediaCode(data.mediaCode);
            adInfoBean.setAdSpaceCode(data.adSpaceCode);
            adInfoBean.setChannelPosId(data.subKey);
            adInfoBean.setStrategyId(data.strategyId);
            adInfoBean.setReqTraceId(data.reqTraceId);
            adInfoBean.setChannelCode(data.platform);
            if(adCategory == 0){
                adInfoBean.setAdCategory(adCategory);
            }
        }
        if (TextUtils.isEmpty(adInfoBean.getChannelCode()) && metaData!=null) {
            adInfoBean.setChannelCode(metaData.getPlatform());
        }
        if (loadRecord != null) {
            adInfoBean.setLoadSize(loadRecord.getLoadSize());
            adInfoBean.setIsCache(loadRecord.getCache());
            adInfoBean.setBackSize(loadRecord.getBackSize());
            if (TextUtils.isEmpty(adInfoBean.getAdStatistics())) {
                adInfoBean.setAdStatistics(loadRecord.getAdStatistics());
            }
        }
        // An empty media code after the config step falls back to defaultMediaCode, including when
        // both metadata and config are null.
        if (TextUtils.isEmpty(adInfoBean.getMediaCode())) {
            adInfoBean.setMediaCode(defaultMediaCode());
        }

        return adInfoBean;
    }


    /**
     * Returns the same bean as buildFromMeta, with the extra bean's toString text stored as
     * adExtra when an extra is given.
     */
    public static AdInfoBean buildFromMetaWithExtra(@NonNull ADMetaData metaData, @NonNull ADOnlineConfig data, int adCategory, LoadRecord loadRecord, AdExtraBean adExtraBean) {
        AdInfoBean adInfoBean = buildFromMeta(metaData, data, adCategory, loadRecord);
        if (adExtraBean != null) {
            adInfoBean.setAdExtra(adExtraBean.toString());
        }
        return adInfoBean;
    }

    /**
     * Unlike buildFromMeta, non-null metadata replaces the loadRecord argument with the metadata's
     * own report record, so the caller's record counts only when metadata is null. reqTraceId is
     * used only when no config is found. adSpaceStyle, adType, mtId and lp are left unset, and
     * adCategory is written last, unconditionally.
     */
    public static AdInfoBean buildFromMetaWithReport(ADMetaData metaData, ADOnlineConfig data, String reqTraceId, int adCategory, LoadRecord loadRecord) {

        AdInfoBean adInfoBean = new AdInfoBean();
        if (metaData != null) {
            adInfoBean.setChannelCode(metaData.getPlatform());
            adInfoBean.setAdMaterialType((metaData.isVideo() ? AdMaterial.MaterialType.video : AdMaterial.MaterialType.image_text).name());
            if(data == null){
                data = metaData.getADOnlineConfig();
            }

            //兼容广告对象中上报的数据
            loadRecord = metaData.getReportDataInfo();
        } else {
            adInfoBean.setAdMaterialType(AdMaterial.MaterialType.none.name());
        }

        if (data != null) {
            adInfoBean.setMediaCode(data.mediaCode);
            adInfoBean.setAdSpaceCode(data.adSpaceCode);
            adInfoBean.setChannelPosId(data.subKey);
            adInfoBean.setStrategyId(data.strategyId);
            adInfoBean.setReqTraceId(data.reqTraceId);
            adInfoBean.setChannelCode(data.platform);
        }else {
            adInfoBean.setReqTraceId(reqTraceId);
        }
        if (TextUtils.isEmpty(adInfoBean.getMediaCode())) {
            adInfoBean.setMediaCode(defaultMediaCode());
        }

        if (loadRecord != null) {
            adInfoBean.setLoadSize(loadRecord.getLoadSize());
            adInfoBean.setIsCache(loadRecord.getCache());
            adInfoBean.setBackSize(loadRecord.getBackSize());
            if (TextUtils.isEmpty(adInfoBean.getAdStatistics())) {
                adInfoBean.setAdStatistics(loadRecord.getAdStatistics());
            }
        }

        if (TextUtils.isEmpty(adInfoBean.getChannelCode()) && metaData!=null) {
            adInfoBean.setChannelCode(metaData.getPlatform());
        }
        adInfoBean.setAdCategory(adCategory);

        return adInfoBean;
    }

    /**
     * Passes a null config so the metadata's own config is used, then lets each non-empty argument
     * win. Example: config trace id "r1" and argument "r2" give "r2"; an empty argument keeps
     * "r1".
     */
    public static AdInfoBean buildWithTraceId(ADMetaData metaData,String adSpaceCode, String channelCode,String reqTraceId,int adCategory, LoadRecord loadRecord) {
        AdInfoBean adInfoBean = buildFromMetaWithReport(metaData, null, reqTraceId, adCategory, loadRecord);
        if(!TextUtils.isEmpty(reqTraceId)){
            adInfoBean.setReqTraceId(reqTraceId);
        }
        if(!TextUtils.isEmpty(channelCode)){
            adInfoBean.setChannelCode(channelCode);
        }
        if(!TextUtils.isEmpty(adSpaceCode)){
            adInfoBean.setAdSpaceCode(adSpaceCode);
        }
        return adInfoBean;
    }

    public static AdInfoBean buildWithTraceIdAndExtra(ADMetaData metaData, String adSpaceCode, String channelCode, String reqTraceId, int adCategory,String adStatistics) {
        // The record's timestamp is the trace id parsed as a long, and its counts are -1. With
        // non-null metadata, buildFromMetaWithReport replaces this record with the metadata's own,
        // so adStatistics reaches the bean only when metadata is null.
        LoadRecord loadRecord = new LoadRecord(NumberParser.parseLong(reqTraceId),-1,-1,-1,adStatistics);
        AdInfoBean adInfoBean = buildFromMetaWithReport(metaData, null, reqTraceId, adCategory, loadRecord);
        if (!TextUtils.isEmpty(reqTraceId)) {
            adInfoBean.setReqTraceId(reqTraceId);
        }
        if (!TextUtils.isEmpty(channelCode)) {
            adInfoBean.setChannelCode(channelCode);
        }
        if (!TextUtils.isEmpty(adSpaceCode)) {
            adInfoBean.setAdSpaceCode(adSpaceCode);
        }
        return adInfoBean;
    }

    /**
     * Copies the four strings unchanged into a new TraceInfoBean, which the track methods send
     * alongside the ad bean.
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
     * Returns whatever the preference store holds under key_media_code; the literal is kept only
     * when getting the store or reading it throws.
     */
    public static String defaultMediaCode(){
        String mediaCode = "12345678";
        try {
            PrefStore prefStore = PrefStore.getInstance(AppContext.getContext());
            mediaCode = prefStore.getString("key_media_code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaCode;
    }


}
