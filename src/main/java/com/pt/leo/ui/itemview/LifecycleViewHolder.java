package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.feed.binding.ExposureTrackViewHolder;

/**
 * a list item holder that is a lifecycle owner: resumed while its view is attached to the
 * window, so what it observes only reaches it while it is on screen; its exposure is tracked
 */
public class LifecycleViewHolder extends ExposureTrackViewHolder implements LifecycleOwner {

    public final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    /** this holder, as the owner its observers are bound to */
    public final LifecycleOwner lifecycleOwner = this;

    public LifecycleViewHolder(@NonNull View itemView) {
        super(itemView);
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    public void onAttached() {
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    public void onDetached() {
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
