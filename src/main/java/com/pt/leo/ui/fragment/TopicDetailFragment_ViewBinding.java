/*
 * Extends the feed list binding with the topic detail top bar and title bar views. The parent
 * constructor binds the inherited fields first. Unbind clears this level's fields before handing
 * off to the parent unbind.
 */
package com.pt.leo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.ui.widget.LoadingButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class TopicDetailFragment_ViewBinding extends FeedListFragment_ViewBinding{
    private TopicDetailFragment target;

    @UiThread
    public TopicDetailFragment_ViewBinding(TopicDetailFragment target, View source) {
        super(target, source);
        this.target = target;
        // The top bar is the only required view here; if it is missing, binding throws, while the
        // other views fall back to null.
        target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
        target.mTopicDetailTitleBar = source.findViewById(R.id.title_bar);
        target.mIcon = Utils.findOptionalViewAsType(source, R.id.title_topic_icon, "field 'mIcon'", SimpleDraweeView.class);
        target.mBarTitleText = Utils.findOptionalViewAsType(source, R.id.title_topic_title, "field 'mBarTitleText'", TextView.class);
        target.mBarFollowBtn = Utils.findOptionalViewAsType(source, R.id.title_follow_btn, "field 'mBarFollowBtn'", LoadingButton.class);
    }

    @Override
    public void unbind() {
        TopicDetailFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTopBar = null;
            target.mTopicDetailTitleBar = null;
            target.mIcon = null;
            target.mBarTitleText = null;
            target.mBarFollowBtn = null;
            // Runs last, after this level's fields are cleared, so the inherited feed list fields
            // are released too.
            super.unbind();
        }
    }
}
