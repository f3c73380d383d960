package app.feed.tab.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 【路由可配置化 - 注册表抽象】
 *
 * TabFactoryRegistry 是一个"工厂仓库"抽象：它维护着 type → TabFactory 的映射关系，
 * 调用方通过 get(type) 拿到对应的工厂，再把 FeedTabConfig 交给工厂去创建 FragmentInfo。
 */
public interface TabFactoryRegistry {
    /** 获取默认工厂 */
    @NonNull TabFactory getDefaultFactory();

    /**
     * 按类型字符串获取对应的工厂。
     *
     * @param type tab 类型
     * @return     找到的工厂实例；未注册返回 null
     */
    @Nullable TabFactory get(String type);
}
