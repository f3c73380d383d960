package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.android.m.fragmentation.anim.DefaultNoAnimator;
import com.android.m.fragmentation.anim.FragmentAnimator;
import app.navigation.NavigationHelper;
import app.analytics.Analytics;
import app.config.AppConfig;
import app.storage.db.User;
import com.pt.leo.data.UserInfo;
import app.repository.MainTabManager;
import com.pt.leo.repository.newRepository.UserInfoSelfRepository;
import app.repository.account.UserManager;
import common.app.main.ui.BannerController;
import app.ui.base.BaseFragment;
import app.feed.ProfileViewModel;
import app.feed.vertical.VideoAbConfig;
import app.util.MapUtils;
import app.util.NumberFormatter;
import app.util.hmac.DisplayUtil;
import app.quickreply.CommentViewModel;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.ui.view.RoundRectLayout;
import com.pt.leo.ui.widget.ViewPagerFixed;

import io.reactivex.disposables.CompositeDisposable;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    public View loginLayout;

    public View profileLayout;

    @BindView(R.id.login_vs)
    public ViewStub mLoginViewStub;

    @BindView(R.id.profile_vs)
    public ViewStub mProfileViewStub;

    @BindView(R.id.bt_content_history)
    public View mFeedHistory;

    @BindView(R.id.user_center_entry_favorite)
    public View mEntryFavorite;

    @BindView(R.id.user_center_entry_message)
    public View mEntryMessage;

    @BindView(R.id.my_content_bt)
    public View mUserContentBt;

    @BindView(R.id.user_center_entry_settings)
    public View mEntrySettings;

    @BindView(R.id.user_center_entry_feedback)
    public View mEntryFeedback;

    //like count
    @BindView(R.id.like_tv)
    public TextView likeTv;

    @BindView(R.id.follow_tv)
    public TextView followTv;

    @BindView(R.id.fan_tv)
    public TextView fansTv;

    @BindView(R.id.fans_bt)
    public View fansBt;

    @BindView(R.id.follow_bt)
    public View followBt;

    @BindView(R.id.view_pager)
    public ViewPagerFixed viewPagerFixed;

    @BindView(R.id.view_pager_parent)
    public RoundRectLayout viewPagerParentLayout;

    @BindView(R.id.line_layout_banner)
    public LinearLayout mLineLayoutDot;

    @BindView(R.id.new_version_dot)
    public View mNewVersionHint;

    public CompositeDisposable disposables = new CompositeDisposable();

    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_user_center;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (VideoAbConfig.getInstance().isSmallVideo()) {
            DisplayUtil.adjustLayout(view);
        }
        MapUtils.setOnClickListener(mEntryFavorite, this);
        MapUtils.setOnClickListener(mEntryMessage, this);
        MapUtils.setOnClickListener(mEntrySettings, this);
        MapUtils.setOnClickListener(mEntryFeedback, this);
        MapUtils.setOnClickListener(mUserContentBt, this);
        MapUtils.setOnClickListener(mFeedHistory, this);
        MainTabManager.getInstance().newVersionState.subscribePair(this, (hasNewVersion, hasViewNewVersion) -> updateNewVersionHint(hasNewVersion, hasViewNewVersion));
    }

    private void updateNewVersionHint(boolean hasNewVersion, boolean hasViewNewVersion) {
        mNewVersionHint.setVisibility(hasNewVersion && !hasViewNewVersion ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CommentViewModel commentViewModel = CommentViewModel.from(this);
        Observer<User> userChanged = new Observer<User>() {
            @Override
            public void onChanged(User user) {
                if (user != null) {
                    UserInfoSelfRepository.getInstance().fetchUserInfo(disposables);
                }
            }
        };
        Observer<UserInfo> profileChanged = new Observer<UserInfo>() {
            @Override
            public void onChanged(UserInfo userInfo) {
                showUserProfile(userInfo);
            }
        };
        commentViewModel.getUser().subscribe(this, userChanged);
        commentViewModel.getUserInfo().subscribe(this, profileChanged);

        viewPagerParentLayout.setCornerRadius((int) getResources().getDimension(R.dimen.corner_radius_m));
        viewPagerParentLayout.setRoundMode(1);
        new BannerController(getContext(), viewPagerFixed, mLineLayoutDot, viewPagerParentLayout).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fans_bt:
                if (NavigationHelper.checkLogin(getContext())) {
                    NavigationHelper.openFansList(getContext(), UserManager.getInstance().getUserId());
                }
                break;
            case R.id.follow_bt:
                if (NavigationHelper.checkLogin(getContext())) {
                    NavigationHelper.openFollowList(getContext(), UserManager.getInstance().getUserId());
                }
                break;
            case R.id.user_center_entry_favorite:
                if (NavigationHelper.checkLogin(getContext())) {
                    NavigationHelper.openFavorites(getContext(), UserManager.getInstance().getUserId());
                }
                break;
            case R.id.bt_content_history:
                NavigationHelper.openHistory(getContext());
                break;
            case R.id.user_center_entry_message:
                if (NavigationHelper.checkLogin(getContext())) {
                    NavigationHelper.openMessages(getContext(), UserManager.getInstance().getUserId());
                }
                break;
            case R.id.my_content_bt:
                if (NavigationHelper.checkLogin(getContext())) {
                    NavigationHelper.openUserContent(getContext(), UserManager.getInstance().getUserId());
                }
                break;
            case R.id.user_center_entry_settings:
                NavigationHelper.openSettings(getContext());
                break;
            case R.id.user_center_entry_feedback:
                NavigationHelper.openFeedback(getContext());
                break;
            case R.id.login_btn:
                NavigationHelper.openLogin(getContext());
                break;
            case R.id.login_qq:
                NavigationHelper.openPassportLogin(getContext(), 2);
                break;
            case R.id.login_weixin:
                NavigationHelper.openPassportLogin(getContext(), 1);
                break;
            case R.id.login_weibo:
                NavigationHelper.openPassportLogin(getContext(), 3);
                break;
            case R.id.profile:
                NavigationHelper.openUserProfile(getContext(), UserManager.getInstance().getUserId());
                break;
        }
    }

    public ProfileViewModel userCenterViewModel;

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (CommentViewModel.from(this).getUserInfo().getValue() != null) {
            if (userCenterViewModel != null) {
                userCenterViewModel.loadProfile(CommentViewModel.from(this).getUserInfo().getValue().getUserId());
            }
        }

        Analytics.logEvent(hostContext, "main_tab_page_exposure", "user_tab");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("UserCenter");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    private void showUserProfile(UserInfo userInfo) {
        if (userInfo == null) {
            if (profileLayout != null) {
                profileLayout.setVisibility(View.GONE);
            }

            if (loginLayout == null) {
                loginLayout = mLoginViewStub.inflate();
                loginLayout.findViewById(R.id.login_btn).setOnClickListener(this);
                loginLayout.findViewById(R.id.login_qq).setOnClickListener(this);
                loginLayout.findViewById(R.id.login_weixin).setOnClickListener(this);
                loginLayout.findViewById(R.id.login_weibo).setOnClickListener(this);
            }

            resetCounters();
            loginLayout.setVisibility(View.VISIBLE);

            if (AppConfig.isQqLoginEnabled()) {
                loginLayout.findViewById(R.id.login_qq_container).setVisibility(View.VISIBLE);
                int margin = hostContext.getResources().getDimensionPixelOffset(R.dimen.dp20);
                ((LinearLayout.LayoutParams) loginLayout.findViewById(R.id.login_qq_container).getLayoutParams()).setMarginEnd(margin);
                ((LinearLayout.LayoutParams) loginLayout.findViewById(R.id.login_weibo_container).getLayoutParams()).setMarginEnd(margin);
                ((LinearLayout.LayoutParams) loginLayout.findViewById(R.id.login_weixin_container).getLayoutParams()).setMarginEnd(margin);
            } else {
                loginLayout.findViewById(R.id.login_qq_container).setVisibility(View.GONE);
                int margin = hostContext.getResources().getDimensionPixelOffset(R.dimen.dp26);
                ((LinearLayout.LayoutParams) loginLayout.findViewById(R.id.login_weibo_container).getLayoutParams()).setMarginEnd(margin);
                ((LinearLayout.LayoutParams) loginLayout.findViewById(R.id.login_weixin_container).getLayoutParams()).setMarginEnd(margin);
            }
        } else {
            if (loginLayout != null) {
                loginLayout.setVisibility(View.GONE);
            }

            if (profileLayout == null) {
                profileLayout = mProfileViewStub.inflate();
                profileLayout.findViewById(R.id.profile).setOnClickListener(this);
            }

            profileLayout.setVisibility(View.VISIBLE);
            userCenterViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
            userCenterViewModel.getProfile(userInfo.getUserId()).subscribe(this, userProfile -> {
                if (userProfile != null) {
                    if (UserManager.getInstance().isLoggedIn()) {
                        likeTv.setText(NumberFormatter.format(userProfile.likedCount));
                        followTv.setText(String.valueOf(userProfile.followCount));
                        fansTv.setText(String.valueOf(userProfile.fansCount));
                    }
                }
            });
            userCenterViewModel.loadProfile(userInfo.getUserId());
            ((SimpleDraweeView) profileLayout.findViewById(R.id.avatar)).setImageURI(userInfo.getAvatar());
            ((TextView) profileLayout.findViewById(R.id.name)).setText(userInfo.getName());
            TextView genderTv = profileLayout.findViewById(R.id.gender);
            String gender = userInfo.getGender();
            if (TextUtils.isEmpty(gender)) {
                genderTv.setText(R.string.auth_state_default);
            } else {
                genderTv.setText(gender);
            }
            TextView locationTv = profileLayout.findViewById(R.id.loc);
            locationTv.setText(TextUtils.isEmpty(userInfo.getLocation()) ? "" : getResources().getString(R.string.loc_format, userInfo.getLocation()));
        }
        MapUtils.setOnClickListener(fansBt, this);
        MapUtils.setOnClickListener(followBt, this);
    }

    private void resetCounters() {
        likeTv.setText(NumberFormatter.format(0L));
        followTv.setText(String.valueOf(0));
        fansTv.setText(String.valueOf(0));
    }
}
