package com.xiaomi.polymer.ad.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.quarivik.adkit.basics.data.ADMetaData;

/** A feed ad: holds the view the ad network rendered for the ad and hands itself to the network for show and click. */
public class FeedNativeAdView extends FrameLayout {
    public ADMetaData metaData;
    public ViewGroup parentView;

    public FeedNativeAdView(Context context) {
        this(context, null);
    }

    public FeedNativeAdView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** The ad goes into this view itself (it is the container). */
    public void attachViewGroup(ADMetaData metaData) {
        this.metaData = metaData;
        if (getParent() instanceof ViewGroup) parentView = (ViewGroup) getParent();
    }

    /** This view replaces what {@code container} holds and takes the ad. */
    public void attachViewGroup(ViewGroup container, ADMetaData metaData) {
        if (container.getChildCount() > 0) container.removeAllViews();
        container.addView(this);
        if (container.getVisibility() == GONE) container.setVisibility(VISIBLE);
        parentView = container;
        this.metaData = metaData;
    }

    /** Shows the ad's own view, if the network rendered one. */
    public void bindView() {
        View adView = metaData == null ? null : metaData.getAdView();
        if (adView == null || adView.getParent() == this) return;
        if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
        removeAllViews();
        addView(adView);
    }

    /** Hands this view to the ad network: it reports the show and listens for clicks. */
    public void handleView() {
        if (metaData != null) metaData.handleView(this);
    }
}
