/*
 * Observer queries and owner-wide removal shared by every LiveData interface arity here.
 */
package com.xiaomi.exlivedata.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

public interface IBaseLiveData {

    void removeObservers(@NonNull LifecycleOwner owner);

    boolean hasActiveObservers();

    boolean hasObservers();
}
