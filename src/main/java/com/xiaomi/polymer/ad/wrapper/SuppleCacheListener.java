/*
 * Receives the result of one cache-pool refill attempt. On success it only logs the pool count. On
 * failure it reposts the refill chain at the next rule index, using the values stored in its
 * SuppleCacheTask.
 */
package com.xiaomi.polymer.ad.wrapper;

import app.util.AdQueueCounter;
import app.util.Logger;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.models.OnSuppleCacheListener;

/*
 * 补充广告缓存池监听回调类
 */
public class SuppleCacheListener implements OnSuppleCacheListener {
    //缓存池任务
    public final SuppleCacheTask task;
    //对应缓存池配置
    public final ADOnlineConfig config;

    public SuppleCacheListener(SuppleCacheTask task, ADOnlineConfig config) {
        this.task = task;
        this.config = config;
    }

    @Override
    public void onSuccess() {
        // Success ends the chain: nothing is rescheduled, so the remaining rules are not refilled.
        Logger.debug("----------补充缓存池成功！缓存池中有" + AdQueueCounter.getInstance().countForConfig(config) + "条广告！");
    }

    @Override
    public void onFailure(String code, String sdkCode) {
        Logger.debug("----------补充缓存池失败！缓存池中有" + AdQueueCounter.getInstance().countForConfig(config) + "条广告！");
        // The next task stops by itself once adNum + 1 reaches the list size.
        SuppleCacheTask task = this.task;
        //失败后尝试下一个渠道
        NativeAdWrapper.scheduleSuppleCacheViaInstance(task.wrapper, task.adNum + 1, task.adConfigMode, task.adConfigRulesModeList, task.size, task.context, task.configType, task.loadingMethod, task.adSpacesCode, task.reqTraceId, task.storageRecommended);
    }
}
