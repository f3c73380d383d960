/*
 * Wraps a MutableLiveData of StateData and lets subclasses react to it becoming active or inactive
 * through onStateActive and onStateInactive, unless attachedLiveData is set, in which case that
 * live data is observed instead. Observers can be registered under string keys kept as weak
 * references in a map, so that a later call can find, replace or remove them by key. Registration,
 * removal and dispatch are all routed through MainThreadHelper.run, while postState queues a
 * PostStateTask that calls dispatchState from the main thread.
 */
package app.livedata.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.consumer.BiConsumer;
import app.consumer.QuadConsumer;
import app.consumer.TriConsumer;
import app.livedata.MainThreadHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 模仿LiveData的值持有者类
 */
public abstract class StateHolder {

    /**
     * Created as a StateLiveData so that its activity callbacks reach this holder's hooks or
     * attachedLiveData.
     */
    public MutableLiveData<StateData> liveData;

    /**
     * Holds observers weakly: a key whose observer was collected yields null from get(), which
     * observeKeyed and removeKeyedObserver treat as no previous observer, while
     * observeForeverKeyed checks only that the map entry itself exists.
     */
    public Map<String,WeakReference<Observer>> observers;

    public StateHolder(){
        liveData=new StateLiveData<>();
        observers=new HashMap<>();
    }

    public StateHolder(StateData data){
        this();
        // Going through dispatchState means valueSet is already true once this constructor
        // returns.
        dispatchState(data);
    }

    /**
     * 配置已激活
     */
    public void onStateActive(){}

    /**
     * 配置为非活跃的
     */
    public void onStateInactive(){}


    /**
     * 附加的LiveData(如MediatorLiveData)：存在时由它通知活跃状态
     */
    public LiveData attachedLiveData;

    /**
     * Does nothing with values; observing attachedLiveData with it only keeps that live data
     * active while this holder has active observers.
     */
    public final Observer attachedObserver = o -> {};

    public class StateLiveData<T> extends MutableLiveData<T>{
        @Override
        public void onActive() {
            // With an attached live data, the holder's own hooks are not called; activity is
            // forwarded by adding or removing attachedObserver.
            if (attachedLiveData != null) attachedLiveData.observeForever(attachedObserver);
            else onStateActive();
        }

        @Override
        public void onInactive() {
            if (attachedLiveData != null) attachedLiveData.removeObserver(attachedObserver);
            else onStateInactive();
        }
    }

    public class PostStateTask implements Runnable{
        public StateData state;

        public PostStateTask(StateData data){
            this.state=data;
        }

        @Override
        public void run() {
            dispatchState(this.state);
        }
    }

    /**
     * 是否已存在任何观察者回调
     */
    public final boolean hasAnyObservers(){
        return liveData.hasObservers();
    }

    /**
     * 添加一个生命周期观察者
     */
    public final void observeKeyed(@NonNull LifecycleOwner owner, String key, @NonNull Observer<StateData> observer){
        MainThreadHelper.run(()->{
            // A null or empty key adds the observer untracked, so removeKeyedObserver cannot reach
            // it later.
            if( key !=null && key.length()>0){
                WeakReference<Observer> previousReference=observers.get(key);
                Observer previous=previousReference==null?null:previousReference.get();
                // Registering the same key again detaches the earlier observer, keeping at most
                // one tracked observer per key.
                if(previous!=null){
                    liveData.removeObserver(previous);
                }
                observers.put(key,new WeakReference<>(observer));
                liveData.observe(owner,observer);
            }else{
                liveData.observe(owner,observer);
            }
        });
    }

    /**
     * 添加一个永久性的生命周期观察者
     */
    public final void observeForeverKeyed(String key,@NonNull Observer<StateData> observer){
        MainThreadHelper.run(()->{
            if( key !=null && key.length()>0){
                // Unlike observeKeyed, an existing entry for the key makes this call ignore the
                // new observer.
                if(observers.get(key)==null){
                    observers.put(key,new WeakReference<>(observer));
                    liveData.observeForever(observer);
                }
            }else{
                liveData.observeForever(observer);
            }
        });

    }

    /**
     * 在主线程提交原始值
     */
    public void postState(StateData stateData){
        // ArchTaskExecutor runs the task on the main thread, where it hands the captured state to
        // dispatchState.
        ArchTaskExecutor.getInstance().postToMainThread(new PostStateTask(stateData));
    }

    /**
     * 依照key移除一个观察者
     */
    public final void removeKeyedObserver(String key){

        MainThreadHelper.run(()->{
            WeakReference<Observer> observerReference=observers.get(key);
            Observer observer=observerReference==null?null:observerReference.get();
            // The entry is dropped even when its observer was already collected, clearing stale
            // keys.
            observers.remove(key);
            if(observer!=null){
                liveData.removeObserver(observer);
            }
        });
    }

    /**
     * 移除给定的所有生命周期观察者
     */
    public void removeObservers(@NonNull LifecycleOwner owner){
        MainThreadHelper.run(()-> liveData.removeObservers(owner));
    }

    public void removeAllObservers(@NonNull LifecycleOwner owner){
        removeObservers(owner);
    }

    public void removeOwner(@NonNull LifecycleOwner owner){
        removeAllObservers(owner);
    }

    /**
     * 派发一个状态
     */
    public final void dispatchState(StateData state){
        MainThreadHelper.run(()-> {
            // Once set, valueSet stays true; nothing in this class resets it.
            valueSet=true;
            liveData.setValue(state);
        });
    }

    /**
     * 通知值是否处于活跃状态
     */
    public boolean hasActiveObservers(){
        return hasAnyActiveObservers();
    }

    /**
     * 通知是否有值观察者
     */
    public boolean hasObservers(){
        return hasAnyObservers();
    }

    /**
     * 生产一个观察者的key
     */
    public String keyOfObserver(@NonNull Observer observer){
        // Keys come from hashCode, so two observers with equal hash codes map to the same key and
        // replace each other in observeKeyed.
        return String.valueOf(observer.hashCode());
    }




    /**
     * 生产一个双元值观察者的key
     */
    public String keyOfBiObserver(@NonNull BiConsumer observer){
        return String.valueOf(observer.hashCode());
    }

    /**
     * 生产一个三元值观察者的key
     */
    public String keyOfTriObserver(@NonNull TriConsumer observer){
        return String.valueOf(observer.hashCode());
    }

    /**
     * 生产一个四元值观察者的key
     */
    public String keyOfQuadObserver(@NonNull QuadConsumer observer){
        return String.valueOf(observer.hashCode());
    }



    /**
     * 获取原始值，未设置时返回全为空的状态
     */
    @Nullable
    public final StateData getState(){
        // When no state was ever set, a new StateData with all four fields set to NULL_SENTINEL is
        // built on every call.
        return liveData.getValue()!=null?liveData.getValue():new StateData(StateData.NULL_SENTINEL,StateData.NULL_SENTINEL,StateData.NULL_SENTINEL, StateData.NULL_SENTINEL);
    }

    public final boolean hasAnyActiveObservers() {
        return liveData.hasActiveObservers();
    }

    /**
     * 值状态是否已设置
     */
    public boolean valueSet;
}
