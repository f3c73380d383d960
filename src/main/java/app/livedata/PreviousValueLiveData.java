/*
 * Keeps a pair of the previous and the current value of a source LiveValue, shifting the pair each
 * time the source reports a new value. The constructor subscribes to the source without an owner,
 * and each callback moves the old current value into the first slot and the new value into the
 * second. The observe variants hand observers either the current value alone or both values.
 * updateSource writes back to the source when it is a MutableLiveData2.
 */
package app.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.consumer.BiConsumer;
import app.livedata.core.LiveValue;

/**
 * 前一个值实时器
 *
 * @param <T> 值类型
 */
public class PreviousValueLiveData<T> extends PairLiveData<T, T> {

    /**
     * Observed for the life of this object, because the constructor registers an observer that is
     * never removed here.
     */
    public LiveValue<T> source;


    /**
     * 前一个值实时器
     *
     * @param source 原始值源
     */
    public PreviousValueLiveData(LiveValue<T> source) {
        this.source = source;
        source.observeForever(value -> {
            System.out.println("PreviousValueLiveData:" + value);
            // Shifts the pair: with earlier values (1, 2), a new value 3 makes the pair (2, 3).
            setPair(getSecond(), value);
        });
        System.out.println("PreviousValueLiveData: " + getFirst() + ", " + getSecond());
    }


    /**
     * 获取当前值(如果未设置则为null)
     *
     * @return 当前值
     */
    public T getCurrentValue() {
        return getSecond();
    }

    /**
     * 获取上一个值(如果未设置则为null)
     *
     * @return 上一个值
     */
    public T getPreviousValue() {
        return getFirst();
    }


    /**
     * 获取原始的值源
     *
     * @return 源
     */
    public LiveValue<T> getSource() {
        return source;
    }

    /**
     * 添加一个观察者，当存活状态变化则触发当前值
     *
     * @param observer 观察者
     */
    public void observeCurrent(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
        // The lambda ignores its arguments and reads getSecond() when the callback runs, so the
        // observer gets the value stored at that moment.
        super.observe(owner, (first, second) -> observer.onChanged(getSecond()));
    }

    /**
     * 添加一个持续观察者，当存活状态变化则触发当前值
     *
     * @param observer 观察者
     */
    public void observeForeverCurrent(@NonNull Observer<? super T> observer) {
        super.observeForever((first, second) -> observer.onChanged(getSecond()));
    }

    /**
     * 添加一个持续性观察者，当存活状态变化则触发，同时获取前一值和当前值
     *
     * @param observer 观察者
     */
    public void observePairForever(@NonNull PairObserver<? super T> observer) {
        // Reports the stored previous and current values, not the lambda's own arguments.
        super.observeForever((first, second) -> observer.onPairChanged(getFirst(), getSecond()));
    }

    /**
     * 添加一个观察者，当存活状态变化则触发，同时获取前一值和当前值
     *
     * @param observer 观察者
     */
    public void observePair(@NonNull LifecycleOwner owner, @NonNull PairObserver<? super T> observer) {
        super.observe(owner, (first, second) -> observer.onPairChanged(getFirst(), getSecond()));
    }

    /**
     * 更新原始值源，若源的类型不为可变值，则抛出异常UnsupportedOperationException
     *
     * @param value 新的值
     */
    public void updateSource(T value) {
        // Only a MutableLiveData2 source accepts writes. Any other LiveValue makes this method
        // throw.
        if (source instanceof MutableLiveData2) {
            ((MutableLiveData2<T>) source).setValue(value);
        } else {
            throw new UnsupportedOperationException("The source of PreviousValueLiveData cannot be modified!");
        }
    }

    /**
     * Lets a two-argument lambda written as onPairChanged be passed wherever a BiConsumer is
     * expected.
     */
    public interface PairObserver<T> extends BiConsumer<T, T> {

        /**
         * @param previous 前一个值
         * @param next     当前值
         */
        void onPairChanged(T previous, T next);

        /**
         * Forwards the BiConsumer call, so accept and onPairChanged always do the same thing.
         */
        @Override
        default void accept(T previous, T next) {
            onPairChanged(previous, next);
        }
    }

}
