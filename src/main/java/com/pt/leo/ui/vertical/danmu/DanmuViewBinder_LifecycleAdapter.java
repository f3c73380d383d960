/*
 * Routes lifecycle events from an observed owner to a DanmuViewBinder. Pause, resume and destroy
 * each call the binder's method of the same name, and any other event does nothing. When a logger
 * is supplied, it gates each call; a null logger lets every matched event through.
 */
package com.pt.leo.ui.vertical.danmu;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Adapter for a {@link androidx.lifecycle.LifecycleObserver} that uses generated API to call
 * {@link DanmuViewBinder} methods.
 */
public class DanmuViewBinder_LifecycleAdapter implements GeneratedAdapter {
    public final DanmuViewBinder viewBinder;

    public DanmuViewBinder_LifecycleAdapter(DanmuViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls made for the any-event pass are ignored, because the binder only reacts to
        // specific events.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            // With a logger present, the call goes ahead only if the logger approves it. This
            // keeps the same method from running twice for one dispatch.
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                viewBinder.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                viewBinder.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                viewBinder.onDestroy();
            }
            return;
        }
    }
}
