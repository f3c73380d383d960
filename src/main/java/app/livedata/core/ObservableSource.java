package app.livedata.core;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

/**
 * 可观察资源
 */
public interface ObservableSource {


    /**
     * 从生命周期拥有者上移除所有的观察者
     * @param owner 拥有者
     */
    void removeOwner(@NonNull LifecycleOwner owner);


    /**
     * 通知资源是否处于活跃状态
     * @return 存在活跃状态观察者时为真
     */
    boolean hasActiveObservers();

    /**
     * 通知资源是否拥有观察者
     * @return 存在即为真
     */
    boolean hasObservers();
}
