package app.repository;

import android.text.TextUtils;

import androidx.annotation.MainThread;

import app.livedata.j0;
import app.livedata.m0;

import app.api.TabConfigApi;
import app.util.JsonUtils;
import app.util.LocalStore;
import app.util.Logger;

import app.api.request.IllegalResponseException;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.ui.data.FeedTabConfig;

import d.a.e1.b_2;
import d.a.l_2;
import d.a.s0.d.a_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TabConfigRepository {
    public static final String TAG = "TabConfigRepository";
    public static volatile TabConfigRepository instance;

    public static final String CACHE_KEY = "_tab_config_cache_json";
    public static final long CACHE_INTERVAL = TimeUnit.MINUTES.toMillis(10);

    public m0<List<FeedTabConfig>> configLiveData = new m0<>();
    public List<FeedTabConfig> configs;
    public long lastRefreshTime = 0;

    private l_2<List<FeedTabConfig>> defaultConfig() {
        return l_2.w3(FeedTabConfig.PresetTabs.tabs);
    }

    private l_2<List<FeedTabConfig>> loadLocalCache() {
        return l_2.<List<FeedTabConfig>>y1(e -> {
            if (e.isCancelled()) {
                return;
            }

            Logger.log(TAG, "get config from local cache, thread:" + Thread.currentThread().getName());
            String cached = LocalStore.getString(CACHE_KEY, "");
            if (TextUtils.isEmpty(cached)) {
                Logger.log(TAG, "local config is empty");
                throw new IllegalArgumentException("local config is empty");
            }
            List<FeedTabConfig> tabConfigs = JsonUtils.fromJson(cached, new FeedTabConfigTypeReference(this));
            if (!FeedTabConfig.checkConfigIllegal(tabConfigs)) {
                Logger.log(TAG, "local config is illegal");
                throw new IllegalArgumentException("local config is not valid," + cached);
            }
            e.g(tabConfigs);
            e.onComplete();
        }, d.a.b_2.LATEST).m6(b_2.c());
    }

    public static TabConfigRepository getInstance() {
        if (instance == null) {
            synchronized (TabConfigRepository.class) {
                if (instance == null) {
                    instance = new TabConfigRepository();
                }
            }
        }
        return instance;
    }

    private l_2<BaseResult<FeedTabConfig.FeedTabResponse>> fetchRemote() {
        return new TabConfigApi().getTabConfig().s1();
    }

    @MainThread
    private l_2<List<FeedTabConfig>> loadConfigs() {
        if (configs == null) {
            Logger.log(TAG, "memory cache is empty");
            l_2<List<FeedTabConfig>> localCache = loadLocalCache();
            l_2<List<FeedTabConfig>> defaultConfig = defaultConfig();
            return fetchRemoteConfigs().l7(5, TimeUnit.SECONDS).p5(2)
                    .C4(localCache).C4(defaultConfig).m4(a_2.c())
                    // 更新完本地变量再通知到 observer，保证 observer 可以读到最新的数据
                    .e2(tabConfigs -> configs = tabConfigs);
        } else {
            return l_2.Z2(fetchRemoteConfigs())
                    // 远程发现配置跟本地不同时再刷新
                    .L3(t -> {
                        if (configs == null || !configs.equals(t)) {
                            return t;
                        } else {
                            throw new IllegalArgumentException("same config");
                        }
                    })
                    .C4(l_2.l2())
                    // 更新完本地变量再通知到 observer，保证 observer 可以读到最新的数据
                    .e2(tabConfigs -> configs = tabConfigs);
        }
    }

    private l_2<List<FeedTabConfig>> fetchRemoteConfigs() {
        return fetchRemote().s2(result -> {
            if (result.code != 200) {
                Logger.log(TAG, "remote config error, desc:" + result.desc);
                throw new IllegalResponseException(result);
            } else if (result.data == null || result.data.items == null || result.data.items.isEmpty()) {
                throw new IllegalResponseException(result, "config item data is NULL or empty");
            } else {
                return l_2.Y2(result.data.items);
            }
        }).o2(FeedTabConfig::checkIllegal) // ignore illegal config item
                .<List<FeedTabConfig>>e0(() -> new ArrayList<FeedTabConfig>(), List::add)
                .t0(e -> {
                    LocalStore.putString(CACHE_KEY, JsonUtils.toJson(e));
                    Logger.log(TAG, "refresh config at " + System.currentTimeMillis());
                    return e;
                })
                .s1();
    }

    public void invalidate() {
        // invalidate last refresh time
        lastRefreshTime = 0;
    }

    @MainThread
    public j0<List<FeedTabConfig>> getConfigLiveData() {
        return configLiveData;
    }

    public void refresh(d.a.u0.b_2 d) {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime <= CACHE_INTERVAL) {
            return;
        }

        lastRefreshTime = now;

        d.b(loadConfigs().h6(configLiveData::e
                , throwable -> Logger.log(TAG, throwable.getMessage())));
    }
}
