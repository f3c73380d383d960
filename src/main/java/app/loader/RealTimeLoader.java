/*
 * Gets one ad for a platform and source, either by a new request or from the cache pool tracked by
 * AdQueueCounter. Both methods prepare the model with init and setAdStatistics before deciding
 * which way to go. They then branch on how many cached ads match the config: zero means a new
 * request, and otherwise the cache is used only if the pool's queue map holds the config's key.
 * loadAdMetaData builds its own model and wraps the result, with its report record, into
 * ADMetaData; loadBaseObject takes a model from the caller and returns the raw BaseObject. Each
 * returns null when nothing usable comes back.
 */
package app.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.report.LoadRecord;
import app.model.MetaDataBuilder;
import app.model.ModelFactory;
import app.util.AdQueueCounter;
import app.util.Logger;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.models.ADNativeModel;
import com.quarivik.adkit.basics.models.BaseObject;

public class RealTimeLoader {

    public static final String LOG_TAG = "RealTimeLoadDataTask ";

    //加载广告传递数据Entity
    public static ADMetaData loadAdMetaData(@NonNull Context context, int adSource,
                                            @NonNull String platform, ADOnlineConfig onlineConfig,
                                            String adViewTag) {
        // When the factory gives no model for this platform and source pair, the method falls
        // through to the null return at the end.
        ADNativeModel adNativeModel = ModelFactory.createModel(platform, adSource);
        BaseObject baseObject;
        LoadRecord loadRecord;
        if (adNativeModel != null) {
            //设置发起请求的数据配置
            adNativeModel.init(onlineConfig);
            //设置请求的广告位名字和传递的参数
            adNativeModel.setAdStatistics(adViewTag);
            // A nonzero count alone is not enough: the key check below must also find a queue
            // before the cache is read.
            int size = AdQueueCounter.getInstance().countForConfig(onlineConfig);
            if (size == 0) {
                Logger.debug(LOG_TAG + "----------缓存池中无广告------------");
                //缓存池中无广告
                //发起请求
                baseObject = adNativeModel.getData(context);
            } else {
                Logger.debug(LOG_TAG + "----------缓存池中有" + size + "条广告------------");
                //缓存池中有广告，
                String key = AdQueueCounter.getInstance().buildKeyForConfig(onlineConfig);

                if (AdQueueCounter.getInstance().getQueues().containsKey(key)) {
                    //准备取缓存
                    baseObject = adNativeModel.getCacheData(context);
                } else {
                    // A nonzero count without a matching queue key ends in null, and no request is
                    // sent in this case.
                    Logger.debug(LOG_TAG + key + " | 缓存池中无" + onlineConfig.platform + "类型广告！");
                    baseObject = null;
                }
            }
            // The report record is read whether or not an ad was obtained, but it is only used
            // when one was.
            loadRecord = adNativeModel.getReportDataInfo();
            if (baseObject != null) {
                Object object = baseObject.getObject();
                // A BaseObject whose payload is null counts as no ad.
                if (object != null) {
                    return MetaDataBuilder.buildMetaData(platform, object, onlineConfig, loadRecord);
                }
            }
        }
        return null;
    }

    //加载广告传递数据BaseObject
    public static BaseObject loadBaseObject(@NonNull Context context, int adSource,
                                            @NonNull String platform, ADOnlineConfig onlineConfig,
                                            ADNativeModel adNativeModel, String adViewTag) {

        BaseObject baseObject;
        // Unlike loadAdMetaData, the model comes from the caller, and no report record or metadata
        // is built.
        if (adNativeModel != null) {
            //设置发起请求的数据配置
            adNativeModel.init(onlineConfig);
            //设置请求的广告位名字和传递的参数
            adNativeModel.setAdStatistics(adViewTag);
            int size = AdQueueCounter.getInstance().countForConfig(onlineConfig);
            if (size == 0) {
                Logger.debug(LOG_TAG + "----------缓存池中无广告------------");
                //缓存池中无广告
                //发起请求
                baseObject = adNativeModel.getData(context);
            } else {
                Logger.debug(LOG_TAG + "----------缓存池中有" + size + "条广告------------");
                //缓存池中有广告，
                String key = AdQueueCounter.getInstance().buildKeyForConfig(onlineConfig);

                if (AdQueueCounter.getInstance().getQueues().containsKey(key)) {
                    //准备取缓存
                    baseObject = adNativeModel.getCacheData(context);
                } else {
                    Logger.debug(LOG_TAG + key + " | 缓存池  -  缓存池中无" + onlineConfig.platform + "类型广告！");
                    // Returns at once here, where loadAdMetaData would still read the report
                    // record before returning null.
                    return null;
                }
            }
        }else{
            return null;
        }
        // This can still be null if getData or getCacheData returned null.
        return baseObject;
    }

}
