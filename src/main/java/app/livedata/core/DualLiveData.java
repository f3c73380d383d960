package app.livedata.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import app.consumer.BiConsumer;

/**
 * 双元组实时器
 *
 * @param <A> 值A类型
 * @param <B> 值B类型
 */
public interface DualLiveData<A, B> extends ObservableSource {


    /**
     * 返回值A
     */
    @Nullable
    A getFirst();

    /**
     * 返回值B
     */
    @Nullable
    B getSecond();

    /**
     * 添加一个持续观察者。所有与该值相关的生命周期事件都会被忽略
     * @param observer 观察者
     */
    void observeForever(@NonNull BiConsumer<? super A, ? super B> observer);

    /**
     * 移除一个观察者
     * @param observer 观察者
     */
    void removeObserver(@NonNull BiConsumer<? super A, ? super B> observer);

    /**
     * 添加一个观察者。当LifecycleOwner销毁时，观察者会被自动移除
     * @param owner 拥有者
     * @param observer 观察者
     */
    void observe(@NonNull LifecycleOwner owner, @NonNull BiConsumer<? super A, ? super B> observer);

}
