/*
 * Wires a FeedDetailItemFragment to views found under a root view. The constructor first runs the
 * parent binding, then looks up the top bar, comment entry views, gesture container and content
 * view and stores them in the fragment's fields. It also attaches debounced click handlers that
 * forward to fragment methods. unbind reverses this: it nulls those fields, detaches both click
 * listeners, then calls the parent's unbind; a second unbind throws.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pt.leo.ui.loader.RecyclerListLoaderFragment_ViewBinding;
import com.pt.leo.video.DetailScrollContainer;

import com.pt.leo.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedDetailItemFragment_ViewBinding extends RecyclerListLoaderFragment_ViewBinding {
    public FeedDetailItemFragment target;
    /**
     * Kept so unbind can remove the click listener; the fragment's field holds the same view cast
     * to TextView.
     */
    public View publishCommentTextView;
    public View quickReplyBtnView;

    @UiThread
    public FeedDetailItemFragment_ViewBinding(final FeedDetailItemFragment target, View source) {
        super(target, source);
        this.target = target;
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", QMUITopBarLayout.class);
        // One lookup serves both the field and the click handler, so the description names both
        // for the error message when the view is absent.
        View view = Utils.findRequiredView(source, R.id.publish_comment_edit, "field 'mPublishCommentText' and method 'onPublishCommentEdit'");
        target.mPublishCommentText = Utils.castView(view, R.id.publish_comment_edit, "field 'mPublishCommentText'", TextView.class);
        this.publishCommentTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPublishCommentEdit();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.publish_comment_quick_reply, "field 'mQuickReplyBtn' and method 'onPublishCommentQuickReply'");
        target.mQuickReplyBtn = Utils.castView(view2, R.id.publish_comment_quick_reply, "field 'mQuickReplyBtn'", ImageView.class);
        this.quickReplyBtnView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPublishCommentQuickReply();
            }
        });
        // Optional lookup: if the layout has no bottom menu, the field stays null instead of the
        // binding failing.
        target.mFeedDetailBottomLayout = Utils.findOptionalViewAsType(source, R.id.feed_detail_bottom_menu, "field 'mFeedDetailBottomLayout'", LinearLayout.class);
        target.mGestureContainer = Utils.findRequiredViewAsType(source, R.id.gesture_container, "field 'mGestureContainer'", DetailScrollContainer.class);
        target.mFeedDetailContentView = Utils.findRequiredViewAsType(source, R.id.feed_detail_content_view, "field 'mFeedDetailContentView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the field be cleared first, so a repeated call finds null and
        // reaches the exception.
        FeedDetailItemFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.mTopBar = null;
            target.mPublishCommentText = null;
            target.mQuickReplyBtn = null;
            target.mFeedDetailBottomLayout = null;
            target.mGestureContainer = null;
            target.mFeedDetailContentView = null;
            this.publishCommentTextView.setOnClickListener(null);
            this.publishCommentTextView = null;
            this.quickReplyBtnView.setOnClickListener(null);
            this.quickReplyBtnView = null;
            // The parent unbind runs last, after this level's fields and listeners are released.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
