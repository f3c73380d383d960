/*
 * Binds the topic picker's top bar and cancel view onto the fragment, after the parent list
 * binding has run, and sends debounced clicks on the cancel view to cancelSelectedTopic. unbind
 * undoes this level first and then hands off to the parent. A second unbind throws because the
 * stored target is already null.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;
import com.pt.leo.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class TopicPickerFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding  {
    public TopicPickerFragment pickerTarget;
    public View cancelTopicView;

    @UiThread
    public TopicPickerFragment_ViewBinding(TopicPickerFragment target, View view) {
        super(target, view);
        pickerTarget = target;
        // findOptionalViewAsType leaves mTopBar null when the layout has no such id, instead of
        // failing the bind.
        target.mTopBar = Utils.findOptionalViewAsType(view, R.id.topic_picker_top_bar, "field 'mTopBar'", QMUITopBarLayout.class);
        View cancelView = view.findViewById(R.id.compose_cancel);
        target.mCancelPickTopic = cancelView;
        // The cancel view is optional too. Only when it exists is it remembered and given a
        // listener, which is what unbind later detaches.
        if (cancelView != null) {
            cancelTopicView = cancelView;
            cancelView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clicked) {
                    target.cancelSelectedTopic();
                }
            });
        }
    }

    @Override
    public void unbind() {
        TopicPickerFragment target = pickerTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target is cleared before anything else, so any later unbind call takes the
            // exception branch above.
            pickerTarget = null;
            target.mTopBar = null;
            target.mCancelPickTopic = null;
            View cancelView = cancelTopicView;
            if (cancelView != null) {
                cancelView.setOnClickListener(null);
                cancelTopicView = null;
            }

            super.unbind();
        }
    }
}
