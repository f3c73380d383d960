package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import b.c.c_2;
import b.c.e_2;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MessageFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
    public MessageFragment target;

    public View finishView;

    @UiThread
    public MessageFragment_ViewBinding(final MessageFragment target, View source) {
        super(target, source);
        this.target = target;
        target.mTopBarLayout = e_2.f(source, R.id.title_bar_layout, "field 'mTopBarLayout'", QMUITopBarLayout.class);
        target.mSpinnerTitle = e_2.f(source, R.id.message_spinner_title, "field 'mSpinnerTitle'", TextView.class);
        target.mSpinnerIcon = e_2.f(source, R.id.message_spinner_icon, "field 'mSpinnerIcon'", ImageView.class);
        target.mMaskBg = e_2.e(source, R.id.bg_spinner_mask, "field 'mMaskBg'");

        View view = source.findViewById(R.id.left_back);
        if (view != null) {
            this.finishView = view;
            view.setOnClickListener(new c_2() {
                @Override
                public void a(View v) {
                    target.finishMessageActivity();
                }
            });
        }
    }

    @Override
    public void a() {
        MessageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTopBarLayout = null;
            target.mSpinnerTitle = null;
            target.mSpinnerIcon = null;
            target.mMaskBg = null;
            if (this.finishView != null) {
                this.finishView.setOnClickListener(null);
                this.finishView = null;
            }

            super.a();
        }
    }
}
