/*
 * attachTo makes this view the container's only child, then bindData moves the network's rendered
 * view into it. attachTo must come first, because bindData reads the meta data that attachTo
 * stores.
 */
package app.ui.widget.ad.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarivik.adkit.basics.data.ADMetaData;

/** A banner ad: shows the banner the ad network rendered and hands itself to the network for show and click. */
public class BannerAdView extends FrameLayout {
    public ADMetaData metaData;
    public ViewGroup parentView;

    public BannerAdView(Context context) {
        super(context);
    }

    public void attachTo(ViewGroup parentContainer, ADMetaData metaData) {
        // Any earlier ad or placeholder in the container is dropped, and a GONE container is
        // shown; an INVISIBLE one is left as it is.
        if (parentContainer.getChildCount() > 0) parentContainer.removeAllViews();
        parentContainer.addView(this);
        if (parentContainer.getVisibility() == GONE) parentContainer.setVisibility(VISIBLE);
        this.parentView = parentContainer;
        this.metaData = metaData;
    }

    public void bindData() {
        View adView = metaData.getAdView();
        // A view can have only one parent, so the ad view is first taken from any other group; if
        // it is already a child here, it is not added again.
        if (adView != null && adView.getParent() != this) {
            if (adView.getParent() instanceof ViewGroup) ((ViewGroup) adView.getParent()).removeView(adView);
            addView(adView);
        }
        metaData.handleView(this);
    }
}
