/*
 * Shows a user's profile page: a header with avatar, name, id, description and counts, a follow or
 * edit button, and a ViewPager of per-user list tabs under a sticky header. newInstance packs the
 * user id and start tab into arguments, and onCreate reads them and decides whether the profile
 * belongs to the signed-in user, which selects edit controls or follow and report controls
 * throughout. onViewCreated obtains the ProfileViewModel, and onLazyInitView then builds the tabs
 * and subscribes to the profile, whose callback fills the header and styles both follow buttons by
 * follow status. Click handlers navigate, report, or flip the cached follow status through the
 * view model.
 */
package com.pt.leo.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.util.DensityUtil;
import app.navigation.NavigationHelper;
import app.storage.db.User;
import app.repository.account.UserManager;
import app.client.core.ui.TabPageChangeListener;
import app.ui.ToastUtils;
import app.ui.base.BaseFragment;
import app.client.core.ui.base.TabPageHost;
import app.feed.UserCommentFragment;
import app.feed.FavoriteListFragment;
import app.feed.UserLikeFragment;
import app.feed.UserPostFragment;
import app.feed.ProfileViewModel;
import app.feed.FragmentInfo;
import core.app.main.ui.report.ReportDialog;
import app.util.NumberFormatter;
import app.util.hmac.DisplayUtil;
import app.quickreply.CommentViewModel;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.XLXTabLayout;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.ui.common.PagerTabLayout;
import com.pt.leo.ui.widget.StickyNavLayout;

import app.imageviewer.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class UserInfoFragment extends BaseFragment {

    /**
     * Computed in readArguments by comparing userId with the current user, and replaced from saved
     * state on recreation. True shows the edit controls and the favorites tab, false shows the
     * follow and report controls.
     */
    public boolean isMyself = false;

    public static final int TAB_SELF_ONLY = 3;

    public static final int TAB_SECOND = 1;
    public static final int TAB_FIRST = 0;
    public static final int TAB_THIRD = 2;

    public static final String IS_MY_SELF_KEY = "_is_my_self";

    /**
     * Tab to open first, read from the "param_page_index" argument, which is 0 when absent.
     * ViewPager clamps it to the available tabs, so 5 with three tabs lands on the last one.
     */
    public int pageIndex;

    @BindView(R.id.user_image) public SimpleDraweeView mUserImage;
    @BindView(R.id.user_name) public TextView mUserNameTv;
    @BindView(R.id.user_personal_desc) public TextView mUserPersonalDesc;
    @BindView(R.id.user_nick_id) public TextView mUserNickId;
    @BindView(R.id.follow_bt) public TextView followBt;
    @BindView(R.id.pager_tab_layout) public PagerTabLayout mPagerTabLayout;
    @BindView(R.id.pager_tab) public XLXTabLayout mTabLayout;
    @BindView(R.id.view_pager) public ViewPager mViewPager;
    @BindView(R.id.sticky_layout) public StickyNavLayout mStickyNavLayout;
    @BindView(R.id.user_bar_image) public SimpleDraweeView mUserBarImage;
    @BindView(R.id.user_bar_name) public TextView mUserBarName;
    @BindView(R.id.report_bar) public TextView mReportBar;
    @BindView(R.id.follow_bar_bt) public TextView mFollowBarBt;
    @BindView(R.id.fans_number) public TextView mFansNum;
    @BindView(R.id.zan_numbers) public TextView mZanNumbers;
    @BindView(R.id.follow_number) public TextView mFollowNumber;
    @BindView(R.id.edit_bar_bt) public TextView mEditBarBt;
    @BindView(R.id.edit_bt) public TextView mEditBt;

    public String userId;

    /**
     * Set in onViewCreated. observeProfile, follow and onSupportVisible all dereference it, so
     * they must run after the view has been created.
     */
    public ProfileViewModel viewModel;

    /**
     * Read only in onSupportVisible, to get the signed-in user for a refresh.
     */
    public CommentViewModel profileHolder;

    @Override
    public int getLayoutResId() {
        return R.layout.mine_info_page;
    }

    private void showFollowButton() {
        followBt.setVisibility(View.VISIBLE);
    }

    /**
     * Each callback toggles the bar avatar and bar name together with only the bar button that
     * matches isMyself, so the other bar button keeps whatever visibility it had.
     */
    private void setupStickyCallback() {
        mStickyNavLayout.setHideCallback(new StickyNavLayout.HideCallback() {
            @Override
            public void onHide() {
                mUserBarImage.setVisibility(View.GONE);
                mUserBarName.setVisibility(View.GONE);
                if (isMyself) {
                    mEditBarBt.setVisibility(View.GONE);
                } else {
                    mFollowBarBt.setVisibility(View.GONE);
                }
            }

            @Override
            public void show() {
                mUserBarImage.setVisibility(View.VISIBLE);
                mUserBarName.setVisibility(View.VISIBLE);
                if (isMyself) {
                    mEditBarBt.setVisibility(View.VISIBLE);
                } else {
                    mFollowBarBt.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * An empty list returns before setup and leaves the pager unconfigured, but initTabs always
     * passes three or four entries. After setup the pager jumps to pageIndex.
     */
    private void setupTabs(List<FragmentInfo> fragmentInfos) {
        if (fragmentInfos.isEmpty()) {
            fragmentInfos = Collections.emptyList();
            return;
        }
        mPagerTabLayout.setup(getChildFragmentManager(), fragmentInfos, 0, true);

        // The pager is looked up inside mPagerTabLayout after setup, rather than taken from the
        // bound mViewPager field.
        ViewPager viewPager = mPagerTabLayout.findViewById(R.id.view_pager);

        viewPager.setCurrentItem(pageIndex);

        FragmentActivity activity = getActivity();
        // Page changes are reported only when the host activity implements TabPageHost; any other
        // host gets no listener.
        if (activity instanceof TabPageHost) {
            viewPager.addOnPageChangeListener(new TabPageChangeListener((TabPageHost) activity));
        }
    }


    /**
     * Starts the profile subscription before building the tabs. Tab order is posts, comments,
     * likes, then favorites for the owner only, so the owner gets four tabs and other users three.
     */
    private void initTabs() {
        observeProfile();
        List<FragmentInfo> mTabs = new ArrayList<>();
        mTabs.add(UserPostFragment.Factory.newInstance(userId));
        mTabs.add(UserCommentFragment.newTabInfo(userId));
        mTabs.add(UserLikeFragment.Factory.newInstance(userId));
        if (isMyself) {
            mTabs.add(FavoriteListFragment.Companion.createTab(userId));
            mEditBt.setVisibility(View.VISIBLE);
        } else {
            mReportBar.setVisibility(View.VISIBLE);
            showFollowButton();
        }

        // The weight is 0 for the owner and 1 for other users, so only on other users' profiles
        // does the tab strip share spare width in its LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, isMyself ? 0.0f : 1.0f);
        mTabLayout.setLayoutParams(params);
        setupTabs(mTabs);
        mTabLayout.setTabIndicatorBottomPadding(getResources().getDimensionPixelOffset(R.dimen.space_12dp));

        setupStickyCallback();
    }

    /**
     * Stores the user id under "userId" and the start tab under "param_page_index", the same keys
     * readArguments reads back. Creating the fragment this way guarantees the arguments bundle
     * exists.
     */
    public static UserInfoFragment newInstance(String userId, int index) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putInt("param_page_index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires the bundle set by newInstance, and a null bundle throws here. isMyself is
     * recomputed from UserManager on every create, before any saved value is applied.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        userId = arguments.getString("userId");
        isMyself = UserManager.getInstance().isCurrentUser(userId);
        pageIndex = arguments.getInt("param_page_index");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // On recreation the saved flag replaces the freshly computed one, so the page keeps the
        // mode it was first shown in.
        if (savedInstanceState != null) {
            isMyself = savedInstanceState.getBoolean(IS_MY_SELF_KEY, false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The factory runs only when this fragment's ViewModelStore holds no ProfileViewModel yet.
        // After a configuration change the existing instance is returned instead.
        viewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ProfileViewModel();
            }
        }).get(ProfileViewModel.class);

        profileHolder = CommentViewModel.of(this);

    }

    /**
     * setCompoundDrawables draws using the drawable's own bounds, so they are set to its minimum
     * size first. A null drawable clears all four sides, and a non-null one goes on the right side
     * only.
     */
    private void setCompoundDrawable(TextView textView, Drawable drawable) {
        if (null == textView) {
            return;
        }
        if (drawable == null) {
            textView.setCompoundDrawables(null, null, null, null);
            return;
        }

        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * An empty or null desc shows the main_mine_desc placeholder instead. requireNonNull throws if
     * the fragment has no context.
     */
    private void setPersonalDesc(String desc) {
        if (TextUtils.isEmpty(desc)) {
            mUserPersonalDesc.setText(Objects.requireNonNull(getContext()).getString(R.string.main_mine_desc));
        } else {
            mUserPersonalDesc.setText(desc);
        }
    }

    /**
     * A non-positive resId, such as 0, yields null and clears the name's drawables instead of
     * loading a resource.
     */
    private void setSexDrawable(TextView userNameTv, int resId) {
        Drawable drawable = resId > 0 ? hostContext.getResources().getDrawable(resId) : null;
        setCompoundDrawable(userNameTv, drawable);
    }

    /**
     * avatarSize is the space_47dp dimension in pixels and is used for both width and height of
     * the header image. Each non-null emission refills the whole header, and a null one shows a
     * retry toast instead.
     */
    private void observeProfile() {
        int avatarSize = getResources().getDimensionPixelOffset(R.dimen.space_47dp);
        viewModel.loadProfile(userId).subscribe(this, info -> {
            if (info != null) {
                setSexDrawable(mUserNameTv, info.getSexDrawableId());
                // The fans and follow counts are shown raw through string concatenation, while the
                // like count goes through NumberFormatter.
                mFansNum.setText(info.fansCount + "");
                mFollowNumber.setText(info.followCount + "");
                mZanNumbers.setText(NumberFormatter.format(info.likedCount));
                ImageLoader.loadImage(mUserImage, avatarSize, avatarSize, info.headUrl);
                mUserBarImage.setImageURI(info.headUrl);
                mUserBarName.setText(info.getNickname());
                mUserNameTv.setText(info.getNickname());
                // An empty nickId clears the id line rather than showing the report_user_id text
                // with a blank value.
                mUserNickId.setText(!TextUtils.isEmpty(info.nickId) ? getResources().getString(R.string.report_user_id, info.nickId) : "");
                setPersonalDesc(info.profile);
                // Styling applies only to other users' profiles, and the header and bar buttons
                // get identical styling so they stay in step. Status 1 shows main_followed on
                // white, 2 shows main_follow with a plus icon on blue, and 3 shows
                // main_follow_each_other on white. Any other value leaves both buttons unchanged.
                if (!isMyself) {
                    switch (info.followStatus) {
                    case 1:
                        followBt.setBackground(getContext().getResources().getDrawable(R.drawable.button_bg_white));
                        followBt.setTextAppearance(getContext(), R.style.btn_gray);
                        followBt.setCompoundDrawables(null, null, null, null);
                        followBt.setText(getContext().getResources().getString(R.string.main_followed));

                        mFollowBarBt.setBackground(getContext().getResources().getDrawable(R.drawable.button_bg_white));
                        mFollowBarBt.setTextAppearance(getContext(), R.style.btn_gray);
                        mFollowBarBt.setCompoundDrawables(null, null, null, null);
                        mFollowBarBt.setText(getContext().getResources().getString(R.string.main_followed));
                        break;
                    case 2:
                        followBt.setBackground(getContext().getResources().getDrawable(R.drawable.button_bg_gradient_blue));
                        followBt.setTextAppearance(getContext(), R.style.btn_light_txt);
                        // A single drawable instance, with its bounds set once, is shared by both
                        // buttons.
                        Drawable drawable = getContext().getResources().getDrawable(R.drawable.follow_plus);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        followBt.setCompoundDrawables(drawable, null, null, null);
                        followBt.setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 6));
                        followBt.setText(getContext().getResources().getString(R.string.main_follow));

                        mFollowBarBt.setBackground(getContext().getResources().getDrawable(R.drawable.button_bg_gradient_blue));
                        mFollowBarBt.setTextAppearance(getContext(), R.style.btn_light_txt);
                        mFollowBarBt.setCompoundDrawables(drawable, null, null, null);
                        mFollowBarBt.setCompoundDrawablePadding(DensityUtil.dpToPx(getContext(), 6));
                        mFollowBarBt.setText(getContext().getResources().getString(R.string.main_follow));
                        break;
                    case 3:
                        followBt.setBackground(getContext().getResources().getDrawable(R.drawable.button_bg_white));
                        followBt.setTextAppearance(getContext(), R.style.btn_gray);
                        followBt.setCompoundDrawables(null, null, null, null);
                        followBt.setText(getContext().getResources().getString(R.string.main_follow_each_other));

                        mFollowBarBt.setBackground(getContext().getResources().getDrawable(R.drawable.button_bg_white));
                        mFollowBarBt.setTextAppearance(getContext(), R.style.btn_gray);
                        mFollowBarBt.setCompoundDrawables(null, null, null, null);
                        mFollowBarBt.setText(getContext().getResources().getString(R.string.main_follow_each_other));
                        break;
                    }
                }
            } else {
                // The message string is taken from the application context, so it does not depend
                // on this fragment still having a context.
                ToastUtils.show(getContext(), App.getAppContext().getResources().getString(R.string.request_data_fail_retry), Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * initTabs calls observeProfile, which dereferences viewModel, so this relies on onViewCreated
     * having already run.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initTabs();
        viewModel.follow(userId);
    }

    @OnClick({R.id.edit_bt, R.id.edit_bar_bt})
    public void edit() {
        NavigationHelper.openUserCenterEdit(getContext());
    }

    @OnClick(R.id.report_bar)
    public void reportUser() {
        // The report dialog opens only when checkLoggedIn passes, and it receives this page's
        // userId.
        if (NavigationHelper.checkLoggedIn(hostContext)) {
            new ReportDialog(hostContext, userId, 0).show();
        }
    }

    /**
     * Works on the cached profile. Status 2 sends 1 and adds a fan, while any other status sends 2
     * and removes one; for example, fansCount 10 with status 3 becomes 9 with status 2. The info
     * object is edited in place, and if no profile is cached the click does nothing.
     */
    @OnClick({R.id.follow_bt, R.id.follow_bar_bt})
    public void follow() {
        if (NavigationHelper.checkLoggedIn(getContext())) {
            ProfileInfo info = viewModel.getProfile(userId).getValue();
            if (info != null) {
                if (info.followStatus == 2) {
                    viewModel.updateStatus(userId, 1);
                    info.fansCount++;
                    info.followStatus = 1;
                } else {
                    viewModel.updateStatus(userId, 2);
                    info.fansCount--;
                    info.followStatus = 2;
                }
            }
        }
    }

    @OnClick(R.id.fans_container)
    public void jumpFansList() {
        NavigationHelper.openFansPage(getContext(), userId);
    }

    @OnClick(R.id.follow_container)
    public void jumpFollowList() {
        NavigationHelper.openFollowPage(getContext(), userId);
    }

    /**
     * Each time the page becomes visible, the status bar is reset. For the owner, viewModel.follow
     * is also called again with the signed-in user's id, but only when that user value is present.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        DisplayUtil.setStatusBarColor(getActivity(), 0, 0);
        DisplayUtil.applyStatusBarStyle(getActivity());
        if (isMyself && profileHolder.getUser().getValue() != null) {
            User user = profileHolder.getUser().getValue();
            viewModel.follow(user.getId());
        }
    }

    /**
     * Saves isMyself so that onCreate restores it rather than relying on the recomputed value.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_MY_SELF_KEY, isMyself);
    }

    /**
     * Finishes the whole host activity, not just this fragment. requireNonNull throws if the
     * fragment is detached.
     */
    @OnClick(R.id.back_btn)
    public void back() {
        Objects.requireNonNull(getActivity()).finish();
    }
}
