package app.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.consumer.BiConsumer;
import app.livedata.core.DualLiveData;
import app.livedata.core.LiveValue;
import app.livedata.core.StateData;
import app.livedata.core.StateHolder;

/**
 * A pair of values,
 *
 * @param <A> the type of first value
 * @param <B> the type of second value
 */
public class PairLiveData<A,B> extends StateHolder implements DualLiveData<A,B> {

    public PairLiveData() {}

    public PairLiveData(A a, B b) {
        super(new StateData(a,b));
    }

    /**
     * track two live values to this container, set their initial values.
     *
     * @param a the first live value
     * @param b the second live value
     */
    public PairLiveData(LiveValue<A> a, LiveValue<B> b){
        super(new StateData(a.getValue(),b.getValue()));

        a.observeForever(aa-> setPair(aa,getSecond()));

        b.observeForever(bb->setPair(getFirst(),bb));

        first = a;
        second = b;
    }

    public LiveValue<A> first;

    public LiveValue<B> second;

    /**
     * observe the two values
     *
     * @param owner the lifecycle owner
     * @param consumer the observer
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull BiConsumer<? super A, ? super B> consumer) {
        super.observeKeyed(owner,keyOfBiObserver(consumer),ho->{
            consumer.accept(getFirst(),getSecond());
        });
    }

    public void observePairs(@NonNull BiConsumer<? super A, ? super B> consumer) {
        observeForever(consumer);
    }

    @Override
    public void observeForever(@NonNull BiConsumer<? super A, ? super B> consumer) {
        super.observeForeverKeyed(keyOfBiObserver(consumer),ho->{
            consumer.accept(getFirst(),getSecond());
        });
    }

    /**
     * remove an observer
     *
     * @param consumer the observer
     */
    @Override
    public void removeObserver(@NonNull BiConsumer<? super A, ? super B> consumer) {
        super.removeKeyedObserver(keyOfBiObserver(consumer));
    }

    /**
     * remove all observers from the owner
     *
     * @param owner the lifecycle owner
     */
    @Override
    public void removeAllObservers(@NonNull LifecycleOwner owner) {
        super.removeObservers(owner);
    }

    /**
     * fetch the first value
     *
     * @return the A-typed value
     */
    @Override
    public A getFirst() {
        if (first != null)
            return first.getValue();

        return (A) getState().getSlot(0);
    }

    /**
     * fetch the second value
     *
     * @return the B-typed value
     */
    @Override
    public B getSecond() {
        if (second != null)
            return second.getValue();

        return (B) getState().getSlot(1);
    }

    /**
     * update the two values
     *
     * @param a the value1
     * @param b the value2
     */
    public void setPair(A a, B b) {
        StateData sd = getState();
        sd.setSlot(0, a);
        sd.setSlot(1, b);
        dispatchState( sd );
    }
}
