package app.livedata.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * 实时值
 *
 * @param <T> 值类型
 */
public interface LiveValue<T> extends ObservableSource {


    /**
     * 返回值
     */
    @Nullable
    T getValue();


    /**
     * 添加一个持续观察者。所有与该值相关的生命周期事件都会被忽略
     * @param observer 观察者
     */
    void observeForever(@NonNull Observer<? super T> observer);

    /**
     * 移除一个观察者
     * @param observer 观察者
     */
    void removeObserver(@NonNull Observer<? super T> observer);

    /**
     * 添加一个观察者。当LifecycleOwner销毁时，观察者会被自动移除
     * @param owner 拥有者
     * @param observer 观察者
     */
    void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer);

}
