package app.livedata.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import app.consumer.TriConsumer;

/**
 * 三元组实时器
 *
 * @param <A> 第一个值的类型
 * @param <B> 第二个值的类型
 * @param <C> 第三个值的类型
 */
public interface TripleLiveData<A,B,C> extends ObservableSource {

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
     * 返回值C
     */
    @Nullable
    C getThird();

    /**
     * 添加一个观察者。当LifecycleOwner销毁时，观察者会被自动移除
     * @param owner 拥有者
     * @param observer 观察者
     */
    void observe(@NonNull LifecycleOwner owner, @NonNull TriConsumer<? super A,? super B,? super C> observer);

    /**
     * 添加一个持续观察者。所有与该值相关的生命周期事件都会被忽略
     * @param observer 观察者
     */
    void observeForever(@NonNull TriConsumer<? super A,? super B,? super C> observer);

    /**
     * 移除一个观察者
     * @param observer 观察者
     */
    void removeObserver(@NonNull TriConsumer<? super A,? super B,? super C> observer);
}
