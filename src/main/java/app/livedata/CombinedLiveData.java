package app.livedata;

import androidx.annotation.Nullable;

import app.function.BiFunction;
import app.function.TriFunction;
import app.function.Function;
import app.livedata.core.LiveValue;
import app.livedata.core.ValueSupplier;

/**
 * live data whose value is computed from other live values
 *
 */
public class CombinedLiveData<T> extends LiveData2<T> implements LiveValue<T> {

    public ValueSupplier<T> supplier;

    /**
     * combine one to another
     *
     * @param src the source data
     * @param transform the transform operation
     * @param <A> the source value
     */
    public <A> CombinedLiveData(LiveValue<A> src, Function<A,T> transform) {
        supplier = ()->transform.apply(src.getValue()) ;

        src.observeForever(refreshObserver);
    }

    /**
     * combine two to another
     *
     * @param src1 source value 1
     * @param src2 source value 2
     * @param combiner the combined operation
     * @param <A> the first source value
     * @param <B> the second source value
     */
    public <A,B> CombinedLiveData(LiveValue<A> src1, LiveValue<B> src2, BiFunction<A, B,T> combiner) {
        supplier = ()->combiner.apply(src1.getValue(), src2.getValue()) ;

        src1.observeForever(refreshObserver);

        src2.observeForever(refreshObserver);
    }

    /**
     * combine three to another
     *
     * @param src1 source value 1
     * @param src2 source value 2
     * @param src3 source value 3
     * @param combiner the combined operation
     * @param <A> the first source value
     * @param <B> the second source value
     * @param <C> the third source value
     */
    public <A,B,C> CombinedLiveData(LiveValue<A> src1, LiveValue<B> src2, LiveValue<C> src3, TriFunction<A, B,C,T> combiner) {

        supplier = ()->combiner.apply(src1.getValue(), src2.getValue(), src3.getValue()) ;

        src1.observeForever(refreshObserver);

        src2.observeForever(refreshObserver);

        src3.observeForever(refreshObserver);
    }

    @Override
    @Nullable
    public T getValue() {
        return supplier.supply();
    }
}
