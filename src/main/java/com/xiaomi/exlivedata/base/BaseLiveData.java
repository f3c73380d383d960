/*
 * Wraps an androidx MutableLiveData of Data so that observer registration, observer removal and
 * value setting all go through Utils.runOrPostInMainThread. Tagged observers are tracked in two
 * maps of weak references, keyed by tag, so that a tag registers only one observer at a time.
 * setValueBase marks the value as initialized before storing it, and postValueBase queues a
 * runnable that later calls setValueBase. The inner LiveData subclass forwards activation changes
 * to the overridable onActive and onInactive hooks.
 */
package com.xiaomi.exlivedata.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.xiaomi.exlivedata.Utils;
import com.xiaomi.exlivedata.observer.Observer2;
import com.xiaomi.exlivedata.observer.Observer3;
import com.xiaomi.exlivedata.observer.Observer4;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class BaseLiveData {

    /**
     * Built as InnerMutableLiveData so that the wrapped LiveData's active and inactive callbacks
     * reach this class's hooks.
     */
    protected MutableLiveData<Data> liveData = new InnerMutableLiveData<>();
    private Map<String, WeakReference<Observer>> mTagToObserver = new HashMap<>();
    /**
     * Only observeBase fills this map, so tags from observeForeverBase have an entry in
     * mTagToObserver alone.
     */
    private Map<String, WeakReference<LifecycleOwner>> mTagToOwner = new HashMap<>();
    /**
     * Set to true only inside setValueBase, including when the constructor is given initial data.
     */
    protected boolean mValueInitialized = false;

    public BaseLiveData() {
    }

    public BaseLiveData(Data data) {
        setValueBase(data);
    }

    protected final void observeBase(@NonNull LifecycleOwner owner, String tag, @NonNull Observer<Data> observer) {
        Utils.runOrPostInMainThread(()-> {
            // 防止Observer被多次添加
            if (tag == null || tag.length() <= 0) {
                liveData.observe(owner, observer);
            } else {
                WeakReference<Observer> weakReference = mTagToObserver.get(tag);
                WeakReference<LifecycleOwner> ownerReference = mTagToOwner.get(tag);
                LifecycleOwner oldOwner = ownerReference != null ? ownerReference.get() : null;
                // A tag is dropped as stale only if it has both entries and its owner is gone or
                // DESTROYED. A forever tag has no owner entry, so a later observeBase call with
                // that tag is ignored.
                if (weakReference != null && ownerReference != null && (oldOwner == null
                        || oldOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED)) {
                    mTagToObserver.remove(tag);
                    mTagToOwner.remove(tag);
                    weakReference = null;
                }
                // A tag that is still live keeps its first observer, and the new observer is never
                // attached.
                if (weakReference == null) {
                    mTagToObserver.put(tag, new WeakReference<>(observer));
                    mTagToOwner.put(tag, new WeakReference<>(owner));
                    liveData.observe(owner, observer);
                }
            }
        });
    }

    protected final void observeForeverBase(String tag, @NonNull Observer<Data> observer) {
        Utils.runOrPostInMainThread(()-> {
            if (tag == null || tag.length() <= 0) {
                liveData.observeForever(observer);
            } else {
                WeakReference<Observer> weakReference = mTagToObserver.get(tag);
                // There is no owner to check here, so the tag stays taken until removeObserverBase
                // clears it.
                if (weakReference == null) {
                    mTagToObserver.put(tag, new WeakReference<>(observer));
                    liveData.observeForever(observer);
                }
            }
        });
    }

    protected final void removeObserversBase(@NonNull LifecycleOwner owner) {
        Utils.runOrPostInMainThread(()-> {
            liveData.removeObservers(owner);
            Iterator<Map.Entry<String, WeakReference<LifecycleOwner>>> iterator = mTagToOwner.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, WeakReference<LifecycleOwner>> entry = iterator.next();
                // Owners are compared by identity. Entries whose owner was already collected
                // return null here and are not removed.
                if (entry.getValue().get() == owner) {
                    mTagToObserver.remove(entry.getKey());
                    iterator.remove();
                }
            }
        });
    }

    protected final void removeObserverBase(String tag) {
        Utils.runOrPostInMainThread(()-> {
            WeakReference<Observer> weakReference = mTagToObserver.get(tag);
            Observer observer = null;
            if (weakReference != null) {
                observer = weakReference.get();
            }
            // If the observer was already collected, nothing is removed, and the tag stays in both
            // maps.
            if (observer != null) {
                mTagToObserver.remove(tag);
                mTagToOwner.remove(tag);
                liveData.removeObserver(observer);
            }
        });
    }

    @Nullable
    protected final Data getValueBase() {
        // This never returns null. When no value is held, it returns a new Data whose four slots
        // are Data.NULL_OBJECT, and it builds a fresh instance on each call.
        return (liveData.getValue() != null) ? liveData.getValue(): new Data(
                Data.NULL_OBJECT,
                Data.NULL_OBJECT,
                Data.NULL_OBJECT,
                Data.NULL_OBJECT
        );
    }

    protected final void setValueBase(Data value) {
        Utils.runOrPostInMainThread(()-> {
            // 标记值已设置
            mValueInitialized = true;
            liveData.setValue(value);
        });
    }

    /**
     * These tags come from hashCode, so two distinct observers with equal hash codes get the same
     * tag, and the second is skipped when both are observed.
     */
    protected String generateTag(@NonNull Observer observer) {
        return String.valueOf(observer.hashCode());
    }

    protected String generateTag(@NonNull Observer2 observer) {
        return String.valueOf(observer.hashCode());
    }

    protected String generateTag(@NonNull Observer3 observer) {
        return String.valueOf(observer.hashCode());
    }

    protected String generateTag(@NonNull Observer4 observer) {
        return String.valueOf(observer.hashCode());
    }

    protected void onActive() {

    }

    protected void onInactive() {

    }

    protected final boolean hasActiveObserversBase() {
        return liveData.hasActiveObservers();
    }

    protected final boolean hasObserversBase() {
        return liveData.hasObservers();
    }

    private class InnerMutableLiveData<T> extends MutableLiveData<T> {
        @Override
        protected void onActive() {
            BaseLiveData.this.onActive();
        }

        @Override
        protected void onInactive() {
            BaseLiveData.this.onInactive();
        }
    }

    public boolean hasActiveObservers() {
        return hasActiveObserversBase();
    }

    public boolean hasObservers() {
        return hasObserversBase();
    }

    protected void postValueBase(Data value) {
        // Each call queues its own runnable instead of merging with earlier pending posts, so
        // every posted value reaches setValueBase in order.
        ArchTaskExecutor.getInstance().postToMainThread(new PostValueRunnable(value));
    }

    private class PostValueRunnable implements Runnable {
        private Data data;

        public PostValueRunnable(Data data) {
            this.data = data;
        }

        @Override
        public void run() {
            // This runs on the main thread, so setValueBase sets the value directly and also marks
            // it as initialized.
            setValueBase(data);
        }
    }
}
