/*
 * Shows a recommended user and lets the viewer follow or unfollow them. The button does not change
 * the profile itself; it asks FollowManager to update the status. bindUser observes
 * FollowManager's status for the user with the holder as lifecycle owner, so changes arrive only
 * while the row is attached. Observed values are written back into the ProfileInfo, and
 * updateButton builds the label from it.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.feed.FollowTabViewModel;
import app.navigation.NavigationHelper;
import app.repository.follow.FollowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.ProfileInfo;

import io.reactivex.disposables.CompositeDisposable;

/**
 * a user recommended to follow: avatar, name, profile text and a follow button; a tap opens the user
 */
public class FollowRecommendUserVIewHolder extends LifecycleViewHolder {
    public final boolean compact;
    public final SimpleDraweeView avatarView;
    public final TextView nameView;
    public final TextView profileView;
    public final TextView followButton;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public ProfileInfo user;

    public FollowRecommendUserVIewHolder(@NonNull View itemView, boolean compact) {
        super(itemView);
        this.compact = compact;
        avatarView = itemView.findViewById(R.id.user_image);
        nameView = itemView.findViewById(R.id.user_name);
        // The profile text goes into the view whose id is like_count, and compact rows hide it.
        profileView = itemView.findViewById(R.id.like_count);
        followButton = itemView.findViewById(R.id.follow_button);
        itemView.setOnClickListener(v -> {
            if (user != null) NavigationHelper.openUserContent(v.getContext(), user.userId);
        });
        followButton.setOnClickListener(v -> {
            if (user != null && NavigationHelper.checkLoggedIn(v.getContext())) {
                // 1 followed / 3 each other: unfollow (2); else follow (1)
                int status = user.followStatus == 1 || user.followStatus == 3 ? 2 : 1;
                FollowManager.getInstance().updateStatus(disposables, user.userId, status);
            }
        });
    }

    public void bindUser(ProfileInfo user, FollowTabViewModel viewModel) {
        this.user = user;
        avatarView.setImageURI(user.headUrl);
        nameView.setText(user.nickname);
        profileView.setText(user.profile);
        profileView.setVisibility(compact ? View.GONE : View.VISIBLE);
        FollowManager.getInstance().getFollowStatus(user.userId).observe(lifecycleOwner, status -> {
            // A null or 0 status keeps the status the profile was loaded with, while any other
            // value overrides it.
            if (status != null && status != 0) user.followStatus = status;
            updateButton();
        });
        // The direct call labels the button even when the observer does not fire, for example
        // while the holder is only CREATED or no status has been set.
        updateButton();
    }

    public void updateButton() {
        boolean followed = user.followStatus == 1 || user.followStatus == 3;
        // Status 3 shows the mutual label and 1 shows followed. Any other value, 2 included, shows
        // follow.
        followButton.setText(user.followStatus == 3 ? R.string.main_follow_each_other : followed ? R.string.main_followed : R.string.main_follow);
    }
}
