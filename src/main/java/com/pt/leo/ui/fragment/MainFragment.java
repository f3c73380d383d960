package com.pt.leo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import app.livedata.LiveData2;
import app.livedata.Transformations;
import app.widget.bottombar.BottomBarItem;
import app.base.util.DensityUtil;
import app.repository.MessageUnreadRepository;
import app.ui.base.BaseFragment;
import app.ui.base.BaseSupportFragment;
import app.feed.MainFeedViewModel;
import app.feed.MainFeedListFragment;
import app.feed.FeedTabsFragment;
import app.feed.vertical.VideoAbConfig;
import app.util.ResourceUtil;
import app.util.Logger;
import app.util.hmac.DisplayUtil;

import com.android.m.fragmentation.ISupportFragment;
import com.android.m.fragmentation.anim.DefaultNoAnimator;
import com.android.m.fragmentation.anim.FragmentAnimator;
import com.chaychan.library.BottomBarLayout;
import com.pt.leo.R;
import com.pt.leo.ui.activity.PublishPostActivity;
import com.pt.leo.ui.widget.MyQMUIBottomSheet;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {

    public static final String TAG = "MainFragment";

    public static final String TAB_INDEX_KEY = "tab_index";

    public static final int TAB_HOME = 0;
    public static final int TAB_DISCOVERY = 1;
    public static final int TAB_PUBLISH = 2;
    public static final int TAB_MESSAGE = 3;
    public static final int TAB_MINE = 4;
    public static final int PUBLISH_BUTTON_INDEX = 2;

    @BindView(R.id.bottom_bar) public BottomBarLayout mBottomBarLayout;

    public int currentTab = TAB_HOME;

    /** fragment 数量应该始终保持总数-1，因为不包含中间的“发布”按钮 */
    public List<ISupportFragment> fragments = new ArrayList<>();
    public int selectedFragmentIndex;

    public BottomBarItem homeTab;

    public Uri rawUri;
    public MainFeedViewModel tabViewModel;
    public LiveData2<Integer> selectedTabLiveData = new LiveData2<>(-1);

    private void addLightTabs() {
        homeTab = createTabItem(hostContext, hostContext.getString(R.string.main_tab_text0), R.drawable.icon_home_light, R.drawable.icon_home_light_selected, R.color.QX_stable_color_gray_8, true);
        mBottomBarLayout.addItem(homeTab);
        mBottomBarLayout.addItem(createTabItem(hostContext, hostContext.getString(R.string.main_tab_text1),R.drawable.icon_discover_light, R.drawable.icon_discover_light_selected, R.color.QX_stable_color_gray_8,true));
        mBottomBarLayout.addItem(createTabItem(hostContext, "", R.drawable.icon_publish, R.drawable.icon_publish, android.R.color.transparent, false));
        mBottomBarLayout.addItem(createTabItem(hostContext, hostContext.getString(R.string.main_tab_text3),R.drawable.icon_message_light, R.drawable.icon_message_light_selected, R.color.QX_stable_color_gray_8,true));
        mBottomBarLayout.addItem(createTabItem(hostContext, hostContext.getString(R.string.main_tab_text4),R.drawable.icon_mine_light, R.drawable.icon_mine_light_selected, R.color.QX_stable_color_gray_8,true));
    }

    private void addDarkTabs() {
        homeTab = createTabItem(hostContext, hostContext.getString(R.string.main_tab_text0), R.drawable.icon_home_dark, R.drawable.icon_home_dark_selected, R.color.stable_white,true);
        mBottomBarLayout.addItem(homeTab);
        mBottomBarLayout.addItem(createTabItem(hostContext, hostContext.getString(R.string.main_tab_text1),R.drawable.icon_discover_dark, R.drawable.icon_discover_dark_selected, R.color.stable_white,true));
        mBottomBarLayout.addItem(createTabItem(hostContext, "", R.drawable.icon_publish, R.drawable.icon_publish, android.R.color.transparent, false));
        mBottomBarLayout.addItem(createTabItem(hostContext, hostContext.getString(R.string.main_tab_text3),R.drawable.icon_message_dark, R.drawable.icon_message_dark_selected, R.color.stable_white,true));
        mBottomBarLayout.addItem(createTabItem(hostContext, hostContext.getString(R.string.main_tab_text4),R.drawable.icon_mine_dark, R.drawable.icon_mine_dark_selected, R.color.stable_white,true));
    }

    private BottomBarItem createTabItem(Context ct, String tabStr, int iconId, int selectedIconId, int textColorId, boolean shouldRecord) {
        int colorAccent = ResourceUtil.resolveAttr(ct, R.attr.themeColorPrimary);
        int colorGreen = colorAccent;
        int selector = ResourceUtil.resolveAttr(ct, R.attr.card_selector_border);

        BottomBarItem bottomBarItem = new BottomBarItem.BottomBarItemBuilder(ct)
                .setTopMargin(TextUtils.isEmpty(tabStr) ? 0 : 10)
                .setIconTint(colorGreen)
                .setTextColor(textColorId)
                .setBackground(getResources().getDrawable(selector))
                .build(iconId, selectedIconId, tabStr);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        bottomBarItem.setLayoutParams(layoutParams);
        return bottomBarItem;
    }

    private ISupportFragment getFragmentAt(int index) {
        if (index < 0 || index >= fragments.size()) return null;
        return fragments.get(index);
    }

    private void observeTabState() {
        LiveData2<Integer> selectedTabObserver = null;
        boolean useSmallVideo = VideoAbConfig.getInstance().isSmallVideo();
        final MainFeedViewModel mainFeedViewModel = ViewModelProviders.of(getActivity()).get(MainFeedViewModel.class);
        tabViewModel = mainFeedViewModel;
        if (!useSmallVideo) {
            selectedTabObserver =  Transformations.switchMap(mainFeedViewModel.getCurrentFragment(), new Function<MainFeedListFragment, LiveData2<Integer>>() {
                @Override
                public LiveData2<Integer> apply(MainFeedListFragment input) {
                    if (input == null) {
                        setHomeTabActive(true);
                        return selectedTabLiveData;
                    }
                    if (input.getPresenter().getSelectedIndexLive().getValue() == null) {
                        setHomeTabActive(true);
                    }
                    return input.getPresenter().getSelectedIndexLive();
                }
            });
        } else {
            selectedTabObserver = mainFeedViewModel.scrollPosition;
        }
        selectedTabObserver.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer position) {
                if (position > 2) {
                    setHomeTabActive(false);
                } else if (position <= 2){
                    setHomeTabActive(true);
                }
            }
        });
        final LiveData2<Integer> selectedTabObserver2 = selectedTabObserver;
        tabViewModel.getPageIndex().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer position) {
                if (position == 0 && selectedTabObserver2 != null && selectedTabObserver2.getValue() != null && selectedTabObserver2.getValue() > 2) {
                    setHomeTabActive(false);
                }
            }
        });
        tabViewModel.refreshEvent.observe(this, (aVoid)-> {
            onTabReselected();
        });
    }

    /**
     * 初始化底部tab，并处理tab的点击事件
     */
    private void initBottomBar() {
        setupBottomBarListeners();
    }

    public static MainFragment newInstance(@Nullable Uri uri){
        Bundle bundle = new Bundle();
        String rawUriStr = uri != null ? uri.toString() : "";
        bundle.putString("raw_uri", rawUriStr);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onTabReselected() {
        Logger.debug("MainFragment onTabReselected");
        ContentFeedFragment feedsFragment = findChildFragment(ContentFeedFragment.class);
        if (feedsFragment != null && feedsFragment.isSupportVisible()) {
            feedsFragment.refreshFeed(true);
        }
    }

    /**
     * 设置首页底部tab的视觉效果
     * @param isSelect true 选中状态。false 非选中状态
     */
    private void updateHomeTab(boolean isSelect) {
        int dIconId = VideoAbConfig.getInstance().isSmallVideo() ?
                R.drawable.icon_home_dark_selected: R.drawable.icon_home_light_selected;
        int nIconId = VideoAbConfig.getInstance().isSmallVideo() ?
                R.drawable.icon_home_dark : R.drawable.icon_home_light;
        int textColor = VideoAbConfig.getInstance().isSmallVideo() ?
                R.drawable.dark_home_tab_text_selector : R.drawable.home_tab_text_selector;
        if(isSelect) {
            homeTab.getImageView().setImageResource(dIconId);
        } else {
            homeTab.getImageView().setImageResource(textColor);
        }
        homeTab.getTextView().setText(hostContext.getString(R.string.main_tab_text0));
        homeTab.setSelectedIconResourceId(dIconId);
        homeTab.setNormalIconResourceId(nIconId);
    }

    /** 初始化底部tab的点击事件 */
    private void setupBottomBarListeners() {
        boolean useSmallVideo = VideoAbConfig.getInstance().isSmallVideo();
        if (useSmallVideo) {
            addDarkTabs();
        } else {
            addLightTabs();
        }
        mBottomBarLayout.setOnItemSelectedListener((bottomBarItem, prePosition, curPosition)-> {
            if (fragments.isEmpty()) return;
            Logger.debug("MainFragment onItemSelected: " + prePosition + "," + curPosition);
            if (curPosition == PUBLISH_BUTTON_INDEX) {
                showPublishSheet();
                return;
            }
            // 选中其他tab + 选中当前的tab
            if (curPosition == prePosition) {
                if(curPosition == 0){//主页的双击tab,尝试刷新
                    onTabReselected();
                }
            } else {
                tabViewModel.setPageIndex(curPosition);

                if (curPosition != 0) {
                    updateHomeTab(false);
                }
                int fragmentIndex = toTabFragmentIndex(curPosition);
                showHideFragment(getFragmentAt(fragmentIndex), getFragmentAt(selectedFragmentIndex));
                selectedFragmentIndex = fragmentIndex;
            }
            currentTab = curPosition;
            if (curPosition == TAB_MESSAGE) {
                MessageUnreadRepository.getInstance().updateUnread(false, 0);
            } else {
                MessageUnreadRepository.getInstance().fetchUnread();
            }
        });
        int tabCount = mBottomBarLayout.getChildCount();
        for(int index =0; index < tabCount ;index++) {
            if (index == PUBLISH_BUTTON_INDEX) continue;
            if (useSmallVideo) continue;
            BottomBarItem tab = mBottomBarLayout.getBottomItem(index);
            tab.setPadding(0, 0, 0, DensityUtil.dp2px(hostContext, 6));
            LinearLayout.LayoutParams itemLL = (LinearLayout.LayoutParams)tab.getLayoutParams();
            itemLL.topMargin = DensityUtil.dp2px(hostContext, 10);
            tab.setLayoutParams(itemLL);
            TextView textView = tab.getTextView();
            textView.setPadding(0,  DensityUtil.dp2px(hostContext, -2), 0, 0);
        }
        MessageUnreadRepository.getInstance().getUnreadLiveData().observe(this, (msgUnread) -> {
            if(msgUnread == null) return;
            boolean show = msgUnread.showRedPoint;
            int unReadCount = msgUnread.unReadCount;
            Logger.info(TAG, "message unread: " + msgUnread.showRedPoint + ", currentTab:" + currentTab + ", unReadCount:" + unReadCount);


            if (show) {
                //只有非消息页才显示角标
                if (currentTab != 3) {
                    mBottomBarLayout.showNotify(3);
                }
            } else {
                mBottomBarLayout.hideNotify(3);
            }

        });
    }

    private void initFragments() {
        fragments.clear();
        ISupportFragment contentFeedFragment = findChildFragment(ContentFeedFragment.class);
        if (contentFeedFragment == null) {
            fragments.add(ContentFeedFragment.newInstance(getArguments()));
            fragments.add(FeedTabsFragment.newInstance(getArguments()));
            fragments.add(MessageFragment.newInstance());
            fragments.add(UserCenterFragment.newInstance());
            BaseSupportFragment[] fragmentArray= new BaseSupportFragment[fragments.size()];
            ISupportFragment[] arr2 = fragments.toArray(fragmentArray);
            loadMultipleRootFragment(R.id.fl_tab_container, selectedFragmentIndex, arr2);
            mBottomBarLayout.setCurrentItem(currentTab);
        } else {
            // 还是要加进队列，不然replaceChild时找不到
            fragments.add(contentFeedFragment);
            fragments.add(findChildFragment(FeedTabsFragment.class));
            fragments.add(findChildFragment(MessageFragment.class));
            fragments.add(findChildFragment(UserCenterFragment.class));
        }
    }

    private void showPublishSheet() {

        MyQMUIBottomSheet.BottomGridSheetBuilder builder = new MyQMUIBottomSheet.BottomGridSheetBuilder(getActivity());
        builder.setSheetBackground(R.drawable.shape_gradient_bottom_sheet_bg)
                .addItem(R.drawable.ic_publish_post, getResources().getString(R.string.main_publish_video), 1, 0)
                .addItem(R.drawable.ic_publish_upload, getResources().getString(R.string.main_publish_live), 2, 0)
                .addItem(R.drawable.ic_publish_reserve_live, getResources().getString(R.string.main_publish_reserve_live), 3, 0)
                .setButtonText("")
                .setShowButton(true)
                .setOnSheetItemClickListener(new MyQMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onItemClick(MyQMUIBottomSheet dialog, View itemView) {
                        dialog.dismiss();
                        int pubType = (int)itemView.getTag();
                        openPublishPage(pubType);
                    }
                });
        builder.build().show();
        // 按钮样式更改
        TextView btn = builder.getButton();
        if(btn != null) {
            btn.setBackground(getResources().getDrawable(R.drawable.selector_bottom_sheet_btn_bg));
            LinearLayout.LayoutParams btnLL = (LinearLayout.LayoutParams)btn.getLayoutParams();
            btnLL.weight = (float) hostContext.getResources().getDimensionPixelSize(R.dimen.qmui_bottom_sheet_grid_btn_size);
            btnLL.height = hostContext.getResources().getDimensionPixelSize(R.dimen.qmui_bottom_sheet_grid_btn_size);
            int leftRightPadding = hostContext.getResources().getDimensionPixelSize(R.dimen.dp_10);
            btnLL.setMargins(0, leftRightPadding, 0, leftRightPadding);
            btn.setLayoutParams(btnLL);
        }
    }

    private void openPublishPage(int pubType) {
        Intent intent = new Intent(getContext(), PublishPostActivity.class);
        intent.putExtra("param_pub_type", pubType);
        startActivityForResult(intent, 10000);

        getActivity().overridePendingTransition(R.anim.activity_in_bottom, R.anim.activity_in_top_to_hide);
    }

    @Override
    public int getLayoutResId() {
        return VideoAbConfig.getInstance().isSmallVideo() ? R.layout.fragment_small_main : R.layout.fragment_main;
    }

    /**
     * 设置首页Tab的视觉反馈
     * @param isActive true: 激活状态，false: 非激活状态
     */
    public void setHomeTabActive(boolean isActive) {
        if(homeTab == null || homeTab.getImageView() == null || homeTab.getTextView() == null) return;
        if(isActive) {
            updateHomeTab(true);
        } else {
            int resId = VideoAbConfig.getInstance().isSmallVideo() ?
                    R.drawable.icon_home_small_white_un_selected : R.drawable.icon_home_un_selected;
            homeTab.getImageView().setImageResource(resId);
            homeTab.getTextView().setText(hostContext.getString(R.string.main_tab_text0_press_back));
            homeTab.setSelectedIconResourceId(resId);
            homeTab.setNormalIconResourceId(resId);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }


    @Override
    public void onNewBundle(Bundle bundle) {
        super.onNewBundle(bundle);
        if (!bundle.getBoolean("is_new_intent")) return;
        rawUri = Uri.parse(bundle.getString("raw_uri"));
        int tabIndex = TabUriParser.parseTabIndex(rawUri);
        int tabFragmentIndex = toTabFragmentIndex(tabIndex);
        ISupportFragment fragment = getFragmentAt(tabFragmentIndex);
        if (fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) fragment;
            if (currentTab != tabIndex) {
                mBottomBarLayout.setCurrentItem(tabIndex);
                currentTab = tabIndex;
                selectedFragmentIndex = tabFragmentIndex;
            }
            baseFragment.onNewBundle(bundle);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("MainFragment onActivityResult: " + requestCode + "," + resultCode);
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                mBottomBarLayout.setCurrentItem(TAB_HOME);
                ContentFeedFragment feedFragment = findChildFragment(ContentFeedFragment.class);
                if (feedFragment != null) {
                    feedFragment.onPublishSucceeded();
                } else {
                    Logger.info("MainFragment onActivityResult: ContentFeedFragment is null");
                }
            } else {
                mBottomBarLayout.setCurrentItem(currentTab);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String rawUriStr = getArguments().getString("raw_uri");
        if (!TextUtils.isEmpty(rawUriStr)) {
            rawUri =  Uri.parse(rawUriStr);
            currentTab = TabUriParser.parseTabIndex(rawUri);
        } else if (savedInstanceState != null && savedInstanceState.containsKey(TAB_INDEX_KEY)) {
            currentTab = savedInstanceState.getInt(TAB_INDEX_KEY);
        }

        selectedFragmentIndex = toTabFragmentIndex(currentTab);
        observeTabState();
    }

    @Override
    public void onDestroyView() {
        mBottomBarLayout.setOnItemSelectedListener(null);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(TAB_INDEX_KEY, currentTab);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBottomBar();

        if (!VideoAbConfig.getInstance().isSmallVideo()) {
            FrameLayout.LayoutParams mainViewLp = (FrameLayout.LayoutParams)view.getLayoutParams();
            mainViewLp.topMargin = DisplayUtil.getStatusBarHeight(getContext());
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(TAB_INDEX_KEY)) {
            currentTab = savedInstanceState.getInt(TAB_INDEX_KEY);
        }
        if (mBottomBarLayout != null) {
            selectedFragmentIndex = toTabFragmentIndex(currentTab);
            mBottomBarLayout.getBottomItem(TAB_HOME).setStatus(false);
            mBottomBarLayout.setCurrentItem(currentTab);
        }
    }

    @Override
    public void applyStatusBarStyle() {
        super.applyStatusBarStyle();
        int statusBarColorId = 0, statusBarIconMode = 0;
        DisplayUtil.setStatusBarStyle(getActivity(), statusBarColorId, statusBarIconMode);
        DisplayUtil.setTransparentStatusBar(getActivity());
        MessageUnreadRepository.getInstance().fetchUnread();
    }

    private int toTabFragmentIndex(int tabIndex) {
        if (tabIndex == PUBLISH_BUTTON_INDEX) return -1;
        return tabIndex >= PUBLISH_BUTTON_INDEX ? (tabIndex - 1) : tabIndex;
    }

    public static class TabUriParser {
        public static int parseTabIndex(Uri uri) {
            if (uri == null) return 0;
            List<String> segments = uri.getPathSegments();
            if (segments.size() < 2) return TAB_HOME;
            int index = TAB_HOME;
            String thirdPath = segments.get(1);
            switch (thirdPath) {
                case "home":
                    index = TAB_HOME;
                    break;
                case "discovery":
                    index = TAB_DISCOVERY;
                    break;
                case "my":
                    index = TAB_MINE;
                    break;
                case "message":
                    index = TAB_MESSAGE;
                    break;
            }
            return index;
        }
    }
}
