/*
 * A login screen that offers phone and third-party sign-in buttons. It watches the current user
 * and closes its activity as soon as a non-null user appears. Whether the phone option shows is
 * decided by AppConfig, and the margins between the remaining buttons are adjusted to match.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import app.navigation.NavigationHelper;
import app.config.AppConfig;
import app.ui.base.BaseFragment;
import app.util.ResourceUtil;
import app.quickreply.CommentViewModel;

import com.pt.leo.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class LoginFragment extends BaseFragment {

  public static LoginFragment newInstance() {
    return new LoginFragment();
  }

  @BindView(R.id.top_bar_layout)
  public QMUITopBarLayout mTopBar;
  @BindView(R.id.close)
  public ImageView mClose;

  @Override
  public int getLayoutResId() {
    return R.layout.section_login;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setPageName("SingleLogin");
  }

  @OnClick(R.id.we_chat_login_icon)
  public void onWeChatLoginClick() {
    // Each third-party button passes its own fixed integer code (1, 2 or 3) to
    // openThirdPartyLogin.
    NavigationHelper.openThirdPartyLogin(getContext(), 1);
  }

  @OnClick(R.id.phone_num_login_icon)
  public void onPhoneNumLoginClick() {
    NavigationHelper.openPhoneLogin(getContext());
  }

  @OnClick(R.id.qq_login_icon)
  public void onQQLoginClick() {
    NavigationHelper.openThirdPartyLogin(getContext(), 2);
  }

  @OnClick(R.id.weibo_login_icon)
  public void onWeiBoLoginClick() {
    NavigationHelper.openThirdPartyLogin(getContext(), 3);
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    // Close the page once a user is logged in
    CommentViewModel.of(this).getUser().subscribe(this, user -> {
      // Null emissions (no user) are ignored, so the screen stays open.
      if (user != null) {
        back();
      }
    });
  }

  private void back() {
    // getActivity() is null once the fragment is detached, and the check avoids finishing in that
    // case.
    if (getActivity() != null) {
      getActivity().finish();
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Zeroing the divider removes the top bar's bottom line before the themed background is
    // applied.
    mTopBar.updateBottomDivider(0, 0, 0, 0);
    mTopBar.setBackground(ResourceUtil.getAttrDrawable(hostContext, R.attr.login_top_bar_background));
    mClose.setOnClickListener(v -> back());

    // With phone login the row holds more visible buttons, so the margins use the smaller 40dp.
    // Otherwise the phone wrapper is hidden and the two remaining wrappers take 50dp.
    if (AppConfig.canPhoneNumLogin()) {
      view.findViewById(R.id.phone_login_wrapper).setVisibility(View.VISIBLE);
      int padding = hostContext.getResources().getDimensionPixelOffset(R.dimen.leo_40dp);
      ((LinearLayout.LayoutParams) view.findViewById(R.id.phone_login_wrapper).getLayoutParams()).setMarginEnd(padding);
      ((LinearLayout.LayoutParams) view.findViewById(R.id.we_chat_login_wrapper).getLayoutParams()).setMarginEnd(padding);
      ((LinearLayout.LayoutParams) view.findViewById(R.id.qq_login_wrapper).getLayoutParams()).setMarginEnd(padding);
    } else {
      view.findViewById(R.id.phone_login_wrapper).setVisibility(View.GONE);
      int padding = hostContext.getResources().getDimensionPixelOffset(R.dimen.leo_50dp);
      ((LinearLayout.LayoutParams) view.findViewById(R.id.we_chat_login_wrapper).getLayoutParams()).setMarginEnd(padding);
      ((LinearLayout.LayoutParams) view.findViewById(R.id.qq_login_wrapper).getLayoutParams()).setMarginEnd(padding);
    }
  }

}
