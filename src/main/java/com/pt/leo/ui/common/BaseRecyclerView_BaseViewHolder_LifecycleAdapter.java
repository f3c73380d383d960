/*
 * Dispatches lifecycle events to one wrapped BaseViewHolder: ON_RESUME calls onResume, ON_STOP
 * calls onStop. The onAny pass and all other events do nothing.
 */
package com.pt.leo.ui.common;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

// AUTO-GENERATED

public class BaseRecyclerView_BaseViewHolder_LifecycleAdapter implements GeneratedAdapter {

    final BaseRecyclerView.BaseViewHolder mReceiver;

    BaseRecyclerView_BaseViewHolder_LifecycleAdapter(BaseRecyclerView.BaseViewHolder receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is given, the method runs only if approveCall allows it, which lets
            // the logger refuse a repeat call of the same method for this event.
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                mReceiver.onStop();
            }
            return;
        }
    }
}
