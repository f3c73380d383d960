package app.livedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import app.consumer.QuadConsumer;
import app.livedata.core.LiveValue;
import app.livedata.core.StateData;
import app.livedata.core.StateHolder;
import app.livedata.core.TripleLiveData;

/**
 * A data includes four values
 *
 */
public class QuadLiveData<A, B, C,D> extends StateHolder implements app.livedata.core.QuadLiveData<A,B,C,D> {

    public TripleLiveData<A,B,C> triple;
    public LiveValue<D> fourth;

    public QuadLiveData() {}

    /**
     * create a new instance,
     *
     * @param a the initial value of the first value
     * @param b the initial value of the second one
     * @param c the initial value of the third one
     * @param d the initial value of the fourth one
     */
    public QuadLiveData(A a, B b, C c, D d) {
        super(new StateData(a,b,c,d));
    }

    /**
     * create a new instance,
     * track the values in the four live value parameters
     *
     * @param aa the first live value
     * @param bb the second live value
     * @param cc the third live value
     * @param dd the fourth live value
     */
    public QuadLiveData(LiveValue<A> aa, LiveValue<B> bb, LiveValue<C> cc, LiveValue<D> dd) {
        this(new app.livedata.TripleLiveData<>(aa,bb,cc), dd);
    }

    /**
     * create a new instance,
     * track the triple container and the live value
     *
     * @param triple the triple container
     * @param fourth the live value
     */
    public QuadLiveData( TripleLiveData<A, B, C> triple, LiveValue<D> fourth) {
        super(new StateData(triple.getFirst(),triple.getSecond(),triple.getThird(),fourth.getValue()));

        triple.observeForever((a,b,c)-> setQuad(a,b,c,getFourth()));

        fourth.observeForever(value -> setQuad(getFirst(),getSecond(),getThird(),value));

        this.triple = triple;
        this.fourth = fourth;
    }

    /**
     * observe the four values
     *
     * @param owner the lifecycle owner
     * @param consumer the observer
     */
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull QuadConsumer<? super A, ? super B, ? super C, ? super D> consumer) { super.observeKeyed(
            owner,
            keyOfQuadObserver(consumer),
            ho->{
                consumer.accept(getFirst(),getSecond(),getThird(),getFourth());
            }
        );
    }

    /**
     * observe the four values without a lifecycle owner, unlike {@link #observe},
     * until {@link #removeObserver} is invoked.
     *
     * @param consumer the observer
     */
    @Override
    public void observeForever(@NonNull QuadConsumer<? super A, ? super B, ? super C, ? super D> consumer) { super.observeForeverKeyed(
            keyOfQuadObserver(consumer),
            ho->{
                consumer.accept(getFirst(),getSecond(),getThird(),getFourth());
            }
        );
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
     * remove an observer from the container
     *
     * @param consumer the observer
     */
    @Override
    public void removeObserver(@NonNull QuadConsumer<? super A, ? super B, ? super C, ? super D> consumer) { super.removeKeyedObserver(
            keyOfQuadObserver(consumer)
    );}

    /**
     * fetch the first value
     *
     * @return the A-typed value
     */
    @Override
    public A getFirst() {
        if (triple != null)
            return triple.getFirst();

        return (A) getState().getSlot(0);
    }

    /**
     * fetch the second value
     *
     * @return the B-typed value
     */
    @Override
    public B getSecond() {
        if (triple != null)
            return triple.getSecond();

        return (B) getState().getSlot(1);
    }

    /**
     * fetch the third value
     *
     * @return the C-typed value
     */
    @Override
    public C getThird() {
        if (triple != null)
            return triple.getThird();

        return (C) getState().getSlot(2);
    }

    /**
     * fetch the fourth value
     *
     * @return the nullable D-typed value
     */
    @Override @Nullable
    public D getFourth() {
        if (fourth != null)
            return fourth.getValue();

        return (D) getState().getSlot(3);
    }

    /**
     * update the four values
     *
     * @param a the first value
     * @param b the second value
     * @param c the third value
     * @param d the fourth value
     */
    public void setQuad(final A a, final B b, final C c, final D d) {
        StateData state = getState();
        state.setSlot(0,a);
        state.setSlot(1,b);
        state.setSlot(2,c);
        state.setSlot(3,d);
        dispatchState( state );
    }
}
