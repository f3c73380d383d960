/*
 * Binds a MessageFragment's views from an inflated layout and clears them again on unbind. The
 * constructor lets the parent binding run first, then fills four required view fields and wires an
 * optional back button to finish the activity. unbind clears this class's fields and listener
 * before the parent's.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class MessageFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
    public MessageFragment target;

    /**
     * Holds the back button only when the layout has one, so unbind knows whether a listener needs
     * removing.
     */
    public View finishView;

    @UiThread
    public MessageFragment_ViewBinding(final MessageFragment target, View source) {
        super(target, source);
        this.target = target;
        target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.title_bar_layout, "field 'mTopBarLayout'", QMUITopBarLayout.class);
        target.mSpinnerTitle = Utils.findRequiredViewAsType(source, R.id.message_spinner_title, "field 'mSpinnerTitle'", TextView.class);
        target.mSpinnerIcon = Utils.findRequiredViewAsType(source, R.id.message_spinner_icon, "field 'mSpinnerIcon'", ImageView.class);
        target.mMaskBg = Utils.findRequiredView(source, R.id.bg_spinner_mask, "field 'mMaskBg'");

        // The back button is optional: when it is absent no listener is set and finishView stays
        // null.
        View view = source.findViewById(R.id.left_back);
        if (view != null) {
            this.finishView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.finishMessageActivity();
                }
            });
        }
    }

    @Override
    public void unbind() {
        MessageFragment target = this.target;
        // A second unbind throws, because target was already set to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTopBarLayout = null;
            target.mSpinnerTitle = null;
            target.mSpinnerIcon = null;
            target.mMaskBg = null;
            if (this.finishView != null) {
                // Removing the listener drops the anonymous listener's reference to the fragment.
                this.finishView.setOnClickListener(null);
                this.finishView = null;
            }

            super.unbind();
        }
    }
}
