/*
 * Binds a follow toggle to one user: bindStatus stores the user, status and view model, derives
 * the followed state for the label and the selected look, and installs a click handler that asks
 * the view model for the opposite status.
 */
package com.pt.leo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.feed.ProfileViewModel;
import app.navigation.NavigationHelper;

import com.pt.leo.R;
import com.pt.leo.api.model.FollowStatus;

/** The follow button of a user: shows whether the signed-in user follows them and switches it. */
public class FollowBtn extends AppCompatTextView {
    private String userId;
    private int status;
    private ProfileViewModel viewModel;

    public FollowBtn(Context context) {
        super(context);
    }

    public FollowBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** {@code status}: a {@code FollowStatus}, followed when 1 (followed) or 3 (each other) */
    public void bindStatus(String userId, Integer status, ProfileViewModel viewModel) {
        this.userId = userId;
        // A null status counts as 0, which matches neither followed value, so the follow label
        // shows.
        this.status = status == null ? 0 : status;
        this.viewModel = viewModel;
        boolean followed = this.status == FollowStatus.FOLLOWSTATUS_FOLLOWED || this.status == FollowStatus.FOLLOWSTATUS_FOLLOW_EACHOTHER;
        setText(followed ? R.string.follow_btn_followed : R.string.follow_btn_follow);
        setSelected(followed);
        setOnClickListener(v -> {
            // Clicks do nothing without a view model or when the login check fails. The followed
            // flag is captured at bind time, so the requested status depends on the last bind.
            if (this.viewModel != null && NavigationHelper.checkLoggedIn(getContext())) {
                this.viewModel.updateStatus(this.userId, followed ? FollowStatus.FOLLOWSTATUS_UNFOLLOWED : FollowStatus.FOLLOWSTATUS_FOLLOWED);
            }
        });
    }
}
