/*
 * Maps tab-type strings to factories that turn one FeedTabConfig into a FragmentInfo. It holds a
 * fragment class, an argument Bundle, the tagId and the title. The constructor fills the map with
 * three entries, and get looks them up by exact string match. A miss returns null, and the shared
 * static default factory is reached only through getDefaultFactory.
 */
package app.feed.tab.registry;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.AutoScrollFeedFragment;
import app.feed.FragmentInfo;
import app.feed.HomeListFragment;
import app.feed.TabFollowFragment;

import com.pt.leo.ui.data.FeedTabConfig;
import com.pt.leo.ui.fragment.RankListTabFragment;

import java.util.HashMap;

/**
 * 【路由可配置化 - 注册表实现】
 *
 * TabFactoryMap 是 {@link TabFactoryRegistry} 的默认实现，继承自 {@link HashMap}，
 * 在构造函数里写入 "类型字符串" 与 "对应的 TabFactory" 的映射关系：
 *   - type=1 -> LoginTabFactory（TabFollowFragment）
 *   - type=2 -> FeedTabFactory（AutoScrollFeedFragment）
 *   - type=3 -> RankListTabFactory（RankListTabFragment）
 * 默认工厂为 ContentTabFactory（HomeListFragment）。
 */
public class TabFactoryMap extends HashMap<String, TabFactory> implements TabFactoryRegistry {

    /** 默认工厂：由 getDefaultFactory() 返回 */
    public static TabFactory defaultFactory = new ContentTabFactory();


    /**
     * 预注册 "1" -> 登录Tab（TabFollowFragment）、"2" -> 荐Tab（AutoScrollFeedFragment）、"3" -> 榜单Tab（RankListTabFragment）。
     */
    public TabFactoryMap() {
        // The map starts empty; the three puts below are its only entries, and a later put with
        // the same key would replace one.
        super();
        // Keys are matched as exact strings, so "01" or " 1" would not find this entry.
        put("1", new LoginTabFactory());  // 登录 tab：TabFollowFragment，need_login 为 true
        put("2", new FeedTabFactory());   // 荐 tab：AutoScrollFeedFragment
        put("3", new RankListTabFactory());
    }

    @Override
    public @NonNull TabFactory getDefaultFactory() {
        // The field is static and not final, so assigning it changes the default for every
        // TabFactoryMap instance.
        return defaultFactory;
    }

    @Override
    public @Nullable TabFactory get(String type) {
        // Narrows the inherited HashMap.get(Object) to String keys. An unregistered type such as
        // "4" returns null.
        return super.get(type);
    }


    // ==========================================================
    // 下面是各个工厂实现
    // ==========================================================

    /**
     * 【默认工厂：HomeListFragment 容器】
     *
     * arguments 中写入内容 url、悬浮刷新开关、无需登录以及 tagId。
     */
    public static class ContentTabFactory implements TabFactory {
        @Override
        public @NonNull FragmentInfo create(FeedTabConfig config) {
            // Each call builds a new Bundle, so no two fragments share one argument object. A null
            // config fails here with a NullPointerException.
            Bundle bundle = new Bundle();
            bundle.putString("param_url", config.getContentUrl());   // 内容接口 url
            bundle.putBoolean("enable_fab_refresh", true);            // 启用悬浮刷新
            bundle.putBoolean("need_login", false);                   // 无需登录
            bundle.putString("tagId", config.getTagId());            // 每条 tab 的 tagId
            // The tagId is passed both as the FragmentInfo's first argument and inside the Bundle
            // under "tagId".
            return new FragmentInfo(config.getTagId(), HomeListFragment.class, bundle, config.getTitle());
        }

    }

    /**
     * 【type=2 页签工厂：AutoScrollFeedFragment】
     *
     * arguments 与默认工厂相同，容器换成 AutoScrollFeedFragment。
     */
    public static class FeedTabFactory implements TabFactory {
        @Override
        public @NonNull FragmentInfo create(FeedTabConfig config) {
            Bundle bundle = new Bundle();
            bundle.putString("param_url",config.getContentUrl() );
            bundle.putBoolean("enable_fab_refresh", true);
            bundle.putBoolean("need_login", false);
            bundle.putString("tagId", config.getTagId());

            // The Bundle matches ContentTabFactory's; only the fragment class differs.
            return new FragmentInfo(config.getTagId(), AutoScrollFeedFragment.class, bundle, config.getTitle());
        }
    }

    /**
     * 【type=3 页签工厂：榜单（RankListTabFragment）】
     *
     * arguments 中只传入 tagId。
     */
    public static class RankListTabFactory implements TabFactory {
        @Override
        public @NonNull FragmentInfo create(FeedTabConfig config) {
            Bundle bundle = new Bundle();
            // The Bundle holds only tagId, with no url, refresh or login keys.
            bundle.putString("tagId", config.getTagId());

            return new FragmentInfo(config.getTagId(), RankListTabFragment.class, bundle, config.getTitle());
        }
    }


    /**
     * 【type=1 页签工厂：TabFollowFragment】
     *
     * arguments 中写入内容 url、悬浮刷新开关、需要登录以及 tagId。
     */
    public static class LoginTabFactory implements TabFactory {
        @Override
        public @NonNull FragmentInfo create(FeedTabConfig config) {
            Bundle bundle = new Bundle();
            bundle.putString("param_url", config.getContentUrl());
            bundle.putBoolean("enable_fab_refresh", true);
            // This need_login flag is true, while the other url-carrying factories set it to
            // false.
            bundle.putBoolean("need_login", true);
            bundle.putString("tagId", config.getTagId());

            return new FragmentInfo(config.getTagId(), TabFollowFragment.class, bundle, config.getTitle());
        }
    }



}
