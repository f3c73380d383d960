package com.pt.leo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.feed.ProfileViewModel;
import app.navigation.NavigationHelper;

import com.pt.leo.R;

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

    /** {@code status}: 0 not followed, else followed */
    public void bindStatus(String userId, Integer status, ProfileViewModel viewModel) {
        this.userId = userId;
        this.status = status == null ? 0 : status;
        this.viewModel = viewModel;
        setText(this.status > 0 ? R.string.follow_btn_followed : R.string.follow_btn_follow);
        setSelected(this.status > 0);
        setOnClickListener(v -> {
            if (this.viewModel != null && NavigationHelper.checkLoggedIn(getContext())) {
                this.viewModel.updateStatus(this.userId, this.status > 0 ? 0 : 1);
            }
        });
    }
}
