/*
 * Shows the user center screen: a login prompt or the signed-in account's name and avatar, plus
 * three menu rows for favorites, comments and settings. onCreateView inflates the layout and binds
 * the annotated view fields. onViewCreated then observes the user view model's user info, asking
 * the repository for it when a user exists but has no info yet, and otherwise switching the header
 * between the login and account views. The rows are filled from three parallel arrays, and the
 * rows and the login container all report clicks to the single onClick, which opens the matching
 * screen.
 */
package com.pt.leo.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import com.pt.leo.data.UserInfo;
import com.pt.leo.repository.UserRepository;
import com.pt.leo.viewmodel.UserViewModel;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

  /**
   * itemIds, itemIcons and itemTitles are parallel arrays, so index i of each describes the same
   * row and all three must keep the same order; for example, index 1 pairs comment_container with
   * my_comment_icon and my_comments.
   */
  private static final int[] itemIds = {R.id.favor_container, R.id.comment_container,
      R.id.setting_container};
  private static final int[] itemIcons = {R.drawable.my_collection_icon, R.drawable.my_comment_icon,
      R.drawable.my_settings_icon};
  private static final int[] itemTitles = {R.string.my_favors,
      R.string.my_comments, R.string.settings};

  @BindView(R.id.login_container)
  View loginContainer;
  @BindView(R.id.account_container)
  View accountContainer;
  @BindView(R.id.account_image)
  SimpleDraweeView accountImage;
  @BindView(R.id.account_name)
  TextView accountName;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setPageName("UserCenter");
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_user_center, container, false);
    // Binding must happen before the view is returned, because onViewCreated and updateUserUi use
    // the bound fields straight away.
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    UserViewModel userViewModel = UserViewModel.get(this);
    // The fragment is the lifecycle owner of this observer. A null user info while a user value is
    // present starts a fetch and leaves the header untouched. When both are null, the login prompt
    // is shown.
    userViewModel.getUserInfo().observe(this, userInfo -> {
      if (userInfo == null && userViewModel.getUser().getValue() != null) {
        // user is current logined, but we have no user info, fetch it
        UserRepository.getInstance().fetchUserInfo(userViewModel.getUser().getValue());
      } else if (userInfo != null) {
        updateUserUi(userInfo);
      } else {
        updateUserUi(userInfo);
      }
    });
    // The loop runs to itemIds.length, so itemIcons and itemTitles must be at least as long as
    // itemIds.
    for (int i = 0; i < itemIds.length; i++) {
      bindSettingItem(view, i);
    }
    loginContainer.setOnClickListener(this);
  }

  /**
   * Exactly one of the two header containers is visible: the login container when the info is
   * null, the account container otherwise.
   */
  private void updateUserUi(@Nullable UserInfo userInfo) {
    if (userInfo == null) {
      loginContainer.setVisibility(View.VISIBLE);
      accountContainer.setVisibility(View.GONE);
    } else {
      loginContainer.setVisibility(View.GONE);
      accountContainer.setVisibility(View.VISIBLE);
      accountName.setText(userInfo.getNickname());
      accountImage.setImageURI(userInfo.getHeadurl());
    }
  }

  /**
   * Each row container must hold child views with the ids image and title, because both lookups
   * here are used without a null check.
   */
  private void bindSettingItem(View view, int i) {
    View itemView = view.findViewById(itemIds[i]);
    ImageView itemImageView = itemView.findViewById(R.id.image);
    itemImageView.setImageResource(itemIcons[i]);
    TextView itemTitleView = itemView.findViewById(R.id.title);
    itemTitleView.setText(itemTitles[i]);
    itemView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Dispatches on the clicked view's id; ids that are not listed are ignored.
    switch (v.getId()) {
      case R.id.login_container:
        NavigationHelper.startWechatLogin(getContext());
        break;
      case R.id.favor_container:
        NavigationHelper.startFavorActivity(getContext());
        break;
      case R.id.comment_container:
        NavigationHelper.startMessageActivity(getContext());
        break;
      case R.id.setting_container:
        NavigationHelper.startSettingsActivity(getContext());
        break;
    }
  }
}
