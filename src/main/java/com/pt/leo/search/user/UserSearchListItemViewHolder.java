/*
 * Shows one user search result row with avatar, nickname, nick id and a follow button, and opens
 * the user's content page when the row is tapped. bind stores the profile and its source, then
 * bindProfile fills the views and subscribes a login-state observer against the activity. When
 * that observer runs for anyone other than the logged-in user, it caches the profile and
 * subscribes a follow-status observer that keeps the button current. unregisterObservers removes
 * the subscriptions held in the two observer fields.
 */
package com.pt.leo.search.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.navigation.NavigationHelper;
import app.storage.db.User;
import app.repository.follow.FollowManager;
import app.repository.user.UserCache;
import app.repository.account.UserManager;
import app.feed.ProfileViewModel;
import app.util.MapUtils;
import app.livedata.LiveData2;
import app.livedata.MutableLiveData2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.ui.itemview.LifecycleViewHolder;
import com.pt.leo.ui.widget.FollowBtn;

public class UserSearchListItemViewHolder extends LifecycleViewHolder implements View.OnClickListener {
  public static final String TAG = "UserSearchViewHolder";

  @BindView(R.id.user_header_icon)
  public SimpleDraweeView mIconView;
  @BindView(R.id.user_name)
  public TextView mUserName;
  @BindView(R.id.user_profile)
  public TextView mNickId;
  @BindView(R.id.user_other_follow_btn)
  public FollowBtn mFollowBtn;

  /**
   * Passed on to the follow button every time its status is rebound.
   */
  public ProfileViewModel fromSource;
  public ProfileInfo profileInfo;
  public Context context;

  public MutableLiveData2<ProfileInfo> profileLiveData = new MutableLiveData2<>();

  public Observer<User> loginStateObserver;
  public Observer<Integer> followStatusObserver;

  public UserSearchListItemViewHolder(@NonNull View itemView) {
    super(itemView);
    context = itemView.getContext();
    ButterKnife.bind(this, itemView);
    MapUtils.setClickListener(itemView, this);
  }

  private void bindProfile(ProfileInfo profileInfo) {
    mIconView.setImageURI(profileInfo.headUrl);
    mUserName.setText(profileInfo.getNickname());
    String id = profileInfo.nickId;
    mNickId.setText(TextUtils.isEmpty(id) ? "" : id);
    // Runs on each login-state update: the button is hidden when the row shows the current user,
    // otherwise it is rebound. Each run puts a new instance into followStatusObserver.
    loginStateObserver = user -> {
      // If the profileInfo belongs to current login user.
      if (UserManager.getInstance().isCurrentUser(profileInfo.userId)) {
        mFollowBtn.setVisibility(View.GONE);
      } else {
        String userId = profileInfo.userId;
        UserCache.getInstance().put(profileInfo);
        mFollowBtn.bindStatus(userId, profileInfo.followStatus, fromSource);
        // 监听userId对应的FriendStatus变化
        followStatusObserver = integer -> mFollowBtn.bindStatus(userId, integer, fromSource);
        FollowManager.getInstance().getFollowStatus(userId)
            .subscribe(lifecycleOwner, followStatusObserver);
      }
    };
    // The item view's context must be an AppCompatActivity, or this cast throws
    // ClassCastException. The login subscription is tied to the activity, not to this holder.
    AppCompatActivity activity = (AppCompatActivity) context;
    UserManager.getInstance().getUserLiveData().subscribe(
        activity, loginStateObserver);
  }

  /**
   * fromSource and profileInfo are set before bindProfile because the observers and onClick read
   * them later.
   */
  public void bind(ProfileInfo profileInfo, ProfileViewModel from) {
    this.fromSource = from;
    this.profileInfo = profileInfo;
    profileLiveData.setValue(profileInfo);
    bindProfile(profileInfo);
  }

  @Override
  public void onClick(View v) {
    // Only taps on the whole row navigate, and profileInfo must already have been set by bind.
    if (v == itemView) {
      NavigationHelper.openUserContent(itemView.getContext(), profileInfo.userId);
    }
  }

  /**
   * Removes only the observers currently held in the fields. The follow-status LiveData is looked
   * up again by profileInfo.userId, so that step is skipped when the id is null or empty.
   */
  public void unregisterObservers() {
    if (loginStateObserver != null) {
      LiveData2<User> userLiveData = UserManager.getInstance().getUserLiveData();
      if (userLiveData != null) {
        userLiveData.unsubscribe(loginStateObserver);
      }
    }

    if (followStatusObserver != null && profileInfo != null
        && !TextUtils.isEmpty(profileInfo.userId)) {
      FollowManager.getInstance()
          .getFollowStatus(profileInfo.userId).unsubscribe(followStatusObserver);
    }
  }
}
