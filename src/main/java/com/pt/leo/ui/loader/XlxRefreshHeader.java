package com.pt.leo.ui.loader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.ResourceUtil;
import c.l.d.n.h_2;
import c.l.g.c.a.d_2;
import c.l.g.j.a_2;
import c.s.a.b.d.g_2;
import c.s.a.b.d.i_2;
import c.s.a.b.d.j_2;
import c.s.a.b.e.b_2;
import c.s.a.b.e.c_2;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class XlxRefreshHeader extends LinearLayout implements g_2 {
    public SimpleDraweeView iconView;
    public TextView statusText;
    public a_2 animatableController;

    public XlxRefreshHeader(Context context) {
        this(context, null);
    }

    public XlxRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XlxRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = View.inflate(context, R.layout.layout_driver_home_refresh_header, this);
        iconView = rootView.findViewById(R.id.riv_icon);
        statusText = rootView.findViewById(R.id.refresh_status);

        animatableController = d_2.i()
                .b(h_2.e(ResourceUtil.resolveAttrResId(context, R.attr.driver_home_refresh_header)))
                .a();

        iconView.setController((c.l.g.e.a_2) animatableController);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public c_2 getSpinnerStyle() {
        return c_2.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {


    }

    @Override
    public void p(@NonNull i_2 kernel, int height, int maxDragHeight) {

    }

    @Override
    public void f(float percent, int offset, int height) {
    }

    @Override
    public void q(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void c(@NonNull j_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void k(@NonNull j_2 refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void b(@NonNull j_2 refreshLayout, @NonNull b_2 oldState, @NonNull b_2 newState) {
        switch (newState) {
            case PullDownToRefresh:
                statusText.setText("下拉刷新");
                if (animatableController.d() != null) {
                    animatableController.d().start();
                }
                break;
            case Refreshing:
                statusText.setText("刷新中");
                break;
            case None:
                if (animatableController.d() != null) {
                    animatableController.d().stop();
                }
                break;
        }
    }

    @Override
    public int i(@NonNull j_2 refreshLayout, boolean isSuccess) {
        return 500;
    }

    @Override
    public boolean j() {
        return false;
    }
}
