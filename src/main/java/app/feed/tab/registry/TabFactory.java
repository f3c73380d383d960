package app.feed.tab.registry;

import androidx.annotation.NonNull;

import app.feed.FragmentInfo;

import com.pt.leo.ui.data.FeedTabConfig;

/**
 * 【路由可配置化 - 工厂抽象】
 *
 * 工厂接口：给定一个 FeedTabConfig，创建并返回对应 Fragment 的描述信息 FragmentInfo。
 *
 * 典型实现：见 {@link TabFactoryMap} 中的内部类 ContentTabFactory / FeedTabFactory。
 */
public interface TabFactory {
    /**
     * 根据给定的 tab 配置创建一个 FragmentInfo。
     *
     * @param config 一条 FeedTabConfig 数据，提供 tagId、标题与内容 url
     * @return       FragmentInfo 对象，携带 Fragment 类型、参数 Bundle 与标题
     */
    @NonNull FragmentInfo create(FeedTabConfig config);
}
