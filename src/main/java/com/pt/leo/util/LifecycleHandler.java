package com.pt.leo.util;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** A Handler that drops its pending messages and callbacks when its owner is destroyed. */
public class LifecycleHandler extends Handler {
    public LifecycleHandler(LifecycleOwner owner, Looper looper) {
        super(looper);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) removeCallbacksAndMessages(null);
        });
    }
}
