package app.livedata;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.consumer.TriConsumer;
import app.livedata.core.DualLiveData;
import app.livedata.core.LiveValue;
import app.livedata.core.StateData;
import app.livedata.core.StateHolder;

public class TripleLiveData<A,B,C> extends StateHolder implements app.livedata.core.TripleLiveData<A,B,C> {

    public DualLiveData<A,B> pair;

    public LiveValue<C> third;

    public TripleLiveData() {}

    public TripleLiveData(A a, B b, C c) {
        super(new StateData(a,b,c));
    }

    public TripleLiveData(LiveValue<A> livePair, LiveValue<B> as, LiveValue<C> bs) {
        this(new PairLiveData<>(livePair, as),bs);
    }

    public TripleLiveData(DualLiveData<A,B> pair, LiveValue<C> third) {
        super(new StateData(pair.getFirst(),pair.getSecond(),third.getValue()));

        pair.observeForever((aa,bb)-> setTriple(aa,bb,getThird()));

        third.observeForever(cc-> setTriple(getFirst(),getSecond(),cc));

        this.pair = pair;
        this.third = third;
    }

    /**
     * observe the three values
     *
     * @param owner the lifecycle owner
     * @param consumer the observer
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull TriConsumer<? super A, ? super B, ? super C> consumer) {
        super.observeKeyed(owner,keyOfTriObserver(consumer),ho->{
            consumer.accept(getFirst(),getSecond(),getThird());
        });
    }

    /**
     * observe the three values without a lifecycle owner, unlike {@link #observe},
     * until {@link #removeObserver} is invoked.
     *
     * @param consumer the observer
     */
    @Override
    public void observeForever(@NonNull TriConsumer<? super A, ? super B, ? super C> consumer) {
        super.observeForeverKeyed(keyOfTriObserver(consumer),ho->{
            consumer.accept(getFirst(),getSecond(),getThird());
        });
    }

    /**
     * remove an observer from the container
     *
     * @param consumer the observer
     */
    @Override
    public void removeObserver(@NonNull TriConsumer<? super A, ? super B, ? super C> consumer) {
        super.removeKeyedObserver(keyOfTriObserver(consumer));
    }

    /**
     * remove all observers from a specific lifecycle owner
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
        if (pair != null)
            return pair.getFirst();

        return (A) getState().getSlot(0);
    }

    /**
     * fetch the second value
     *
     * @return the B-typed value
     */
    @Override
    public B getSecond() {
        if (pair != null)
            return pair.getSecond();

        return (B) getState().getSlot(1);
    }

    /**
     * fetch the third value
     *
     * @return the C-typed value
     */
    @Override
    public C getThird() {
        if (third != null)
            return third.getValue();

        return (C) getState().getSlot(2);
    }

    /**
     * update the three values
     *
     * @param a the A-typed value
     * @param b the B-typed value
     * @param c the C-typed value
     */
    public void setTriple(A a,B b,C c) {
        StateData state = getState();
        state.setSlot(0,a);
        state.setSlot(1,b);
        state.setSlot(2,c);
        dispatchState( state );
    }
}
