/*
 * Wires the history fragment's views: it assigns mDeleteBtn and attaches debounced click listeners
 * that call deleteHistory and finish. unbind detaches those listeners, drops the references and
 * then unbinds the parent; a second call throws.
 */
package com.pt.leo.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.R;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;

public class FeedHistoryListFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
    public FeedHistoryListFragment target;
    public View deleteBtnView;
    public View finishView;

    @UiThread
    public FeedHistoryListFragment_ViewBinding(final FeedHistoryListFragment target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredView fails when the layout has no such view; the description string names
        // what needed it.
        View view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteBtn' and method 'deleteHistory'");
        target.mDeleteBtn = view;
        this.deleteBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteHistory();
            }
        });
        // Only the click is bound here; the back view is not stored on the fragment.
        View view2 = Utils.findRequiredView(source, R.id.back, "method 'finish'");
        this.finishView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
    }

    @Override
    public void unbind() {
        FeedHistoryListFragment target = this.target;
        // target is set to null first, so any later call falls through to the exception.
        if (target != null) {
            this.target = null;
            target.mDeleteBtn = null;
            this.deleteBtnView.setOnClickListener(null);
            this.deleteBtnView = null;
            this.finishView.setOnClickListener(null);
            this.finishView = null;
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
