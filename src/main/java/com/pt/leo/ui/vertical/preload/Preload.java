package com.pt.leo.ui.vertical.preload;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

/**
 * 我们利用PriorityTaskManager 实现优先级
 * <p>
 * 更新队列是一个消耗型生产者消费者模型，新增加的时候，先添加到队列的头部, 满了之后就会移除队列尾部数据
 * <p>
 * {@link com.google.android.exoplayer2.upstream.cache.XLXCacheUtil }
 */
public interface Preload {
    /**
     * 初始化
     *
     * @param cache   预加载使用的缓存SimpleCache
     * @param factory PreCache对应的DataSource.Factory
     */
    void init(SimpleCache cache, DataSource.Factory factory);

    /**
     * 删除该url的预加载任务
     */
    void removePreload(String url);

    /**
     * 删除与tag相关联的所有预加载
     *
     * @param tag 关联Tag
     */
    void removePreload(Object tag);

    /**
     * 增加预加载任务
     *
     * @param url 预加载视频
     */
    void addPreload(String url, Object tag);

    /**
     * 重置任务队列
     */
    void resetQueue();

    /**
     * 暂停预加载队列
     */
    void pause();

    /**
     * 恢复预加载队列
     */
    void resume();
}
