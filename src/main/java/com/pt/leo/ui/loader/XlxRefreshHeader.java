/*
 * Pull-to-refresh header for SmartRefreshLayout that shows an animated icon, chosen by a theme
 * attribute, and a status label. The constructor inflates the layout into the header itself and
 * builds one Fresco controller for the icon. onStateChanged then starts the icon's animation when
 * pulling begins, changes the label when refreshing starts and stops the animation when the state
 * returns to None. The header translates with the content, supports no horizontal drag and ignores
 * primary colours.
 */
package com.pt.leo.ui.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ResourceUtil;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class XlxRefreshHeader extends LinearLayout implements RefreshHeader {
    public SimpleDraweeView iconView;
    public TextView statusText;
    public DraweeController animatableController;

    public XlxRefreshHeader(Context context) {
        // Both shorter constructors chain down to the three-argument one, so the inflation and
        // controller setup always run.
        this(context, null);
    }

    public XlxRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XlxRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with this header as the root, so the returned view is the header itself and the
        // lookups search its new children.
        View rootView = View.inflate(context, R.layout.layout_driver_home_refresh_header, this);
        iconView = rootView.findViewById(R.id.riv_icon);
        statusText = rootView.findViewById(R.id.refresh_status);

        // The icon resource comes from the current theme's attribute, so each theme can supply its
        // own image; getAnimatable can be null, for example before the image has loaded, hence the
        // checks below.
        animatableController = Fresco.newDraweeControllerBuilder()
                .setUri(UriUtil.getUriForResourceId(ResourceUtil.resolveAttrResId(context, R.attr.driver_home_refresh_header)))
                .build();

        iconView.setController((AbstractDraweeController) animatableController);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {


    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            // Pulling sets the label and starts the icon, Refreshing only changes the label, and
            // None stops the icon; other states change neither, and the label is never reset.
            case PullDownToRefresh:
                statusText.setText("下拉刷新");
                if (animatableController.getAnimatable() != null) {
                    animatableController.getAnimatable().start();
                }
                break;
            case Refreshing:
                statusText.setText("刷新中");
                break;
            case None:
                if (animatableController.getAnimatable() != null) {
                    animatableController.getAnimatable().stop();
                }
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean isSuccess) {
        // The layout waits 500 ms after a refresh finishes before closing the header, whatever
        // isSuccess is.
        return 500;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }
}
