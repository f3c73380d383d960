/*
 * Binds a topic row that is not a holder itself. The view and the page name come at construction.
 * Each bind passes the topic, a disposable set, a lifecycle owner, and whether to show the
 * description. The follow button asks SelfFollowedTopicStore to follow or unfollow and observes
 * the result with the stored owner. On success the fans count is adjusted locally and the row
 * rebound, and a tap elsewhere opens the topic's detail page.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import app.feed.SelfFollowedTopicStore;
import app.navigation.NavigationHelper;
import app.quickreply.BaseViewModel;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Topic;

import io.reactivex.disposables.CompositeDisposable;

/**
 * a topic's row: icon, name, fans count or description, and its follow button; a tap opens the topic
 */
public class TopicBind {
    public final View itemView;
    public final String page;
    public final SimpleDraweeView mIconView;
    public final View mIconOverlay;
    public final TextView mTitleView;
    public final TextView mSubtitleView;
    public final TextView mFollowBtn;
    public Topic topic;
    public CompositeDisposable disposables;
    public LifecycleOwner owner;

    public TopicBind(View itemView, String page) {
        this.itemView = itemView;
        this.page = page;
        mIconView = itemView.findViewById(R.id.topic_icon);
        mIconOverlay = itemView.findViewById(R.id.topic_icon_overlay);
        mTitleView = itemView.findViewById(R.id.topic_title);
        mSubtitleView = itemView.findViewById(R.id.topic_subtitle);
        mFollowBtn = itemView.findViewById(R.id.topic_follow_btn);
        itemView.setOnClickListener(v -> onRootClick());
        if (mFollowBtn != null) {
            mFollowBtn.setOnClickListener(v -> onFollowButtonClick());
        }
    }

    /** @param showDesc show the topic's description, else its fans count */
    public void bind(Topic topic, CompositeDisposable disposables, LifecycleOwner owner, BaseViewModel viewModel, boolean showDesc) {
        this.topic = topic;
        this.disposables = disposables;
        this.owner = owner;
        if (mIconView != null) mIconView.setImageURI(topic.icon);
        mTitleView.setText(topic.topicName);
        if (mSubtitleView != null) {
            mSubtitleView.setText(showDesc ? topic.topicDesc
                    : itemView.getResources().getString(R.string.topic_fans_count, topic.fansNum));
        }
        updateFollowButton();
    }

    public void updateFollowButton() {
        if (mFollowBtn != null) {
            mFollowBtn.setText(topic.followed ? R.string.main_followed : R.string.main_follow);
        }
    }

    public void onFollowButtonClick() {
        // Before the first bind the topic is null and the tap is ignored, as it is when the login
        // check fails.
        if (topic == null || !NavigationHelper.checkLoggedIn(itemView.getContext())) {
            return;
        }
        // The requested state is captured before the request, and the result handler uses this
        // copy to choose between +1 and -1.
        boolean follow = !topic.followed;
        SelfFollowedTopicStore.Companion.getInstance().followTopic(disposables, topic, follow).observe(owner, success -> {
            if (Boolean.TRUE.equals(success)) {
                // The count is clamped at 0: following at 12 fans gives 13, and unfollowing at 0
                // stays 0.
                topic.fansNum = Math.max(0, topic.fansNum + (follow ? 1 : -1));
                // The rebind passes showDesc as false, so the subtitle shows the fans count after
                // a follow change even if the row first showed the description. bind does not use
                // the view model argument.
                bind(topic, disposables, owner, null, false);
            }
        });
    }

    public void onRootClick() {
        if (topic != null) {
            NavigationHelper.openTopicDetail(itemView.getContext(), topic.id, page);
        }
    }
}
