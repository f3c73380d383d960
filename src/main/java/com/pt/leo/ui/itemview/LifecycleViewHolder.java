package com.pt.leo.ui.itemview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import app.feed.binding.ExposureTrackViewHolder;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;

import java.util.Map;


/**
 * a list item holder that is a lifecycle owner: resumed while its view is attached to the
 * window, so what it observes only reaches it while it is on screen; its exposure is tracked
 */
public class LifecycleViewHolder extends ExposureTrackViewHolder implements LifecycleOwner {

    public final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    /** what the holder's observers are bound to: the holder itself */
    public final LifecycleOwner lifecycleOwner = this;
    /** resumed (its page in the scene); {@code visible} is the exposure holder's */
    public boolean started;

    public LifecycleViewHolder(@NonNull View itemView) {
        super(itemView);
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    public void onAttached() {
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        onViewAttached(itemView);
    }

    @Override
    public void onDetached() {
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        onViewDetached(itemView);
    }

    public void onViewAttached(View v) {
    }

    public void onViewDetached(View v) {
    }

    /** the item's page came into the scene (or left it) */
    public void setVisibleToUser(boolean visible) {
        if (this.visible == visible) return;
        if (visible) {
            onViewVisible();
            startExposure();
            onResume();
        } else {
            onViewInvisible();
            onPause();
        }
    }

    public void onResume() {
        started = true;
    }

    public void onPause() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
    }

    public DataItem.StatInfo getStatInfo() {
        FeedItem item = getFeedItem();
        return item != null ? item.getStatInfo() : null;
    }

    /** the statistics parameters of the item's events (the item's source) */
    public void addStatParams(@NonNull Map<String, String> params) {
        DataItem.StatInfo statInfo = getStatInfo();
        if (statInfo != null) {
            params.put("source", String.valueOf(statInfo.source));
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
