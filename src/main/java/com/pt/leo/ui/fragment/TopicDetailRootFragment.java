/*
 * Shows one topic's header (name, description, follower count, optional cover image) above a pager
 * of two TopicDetailFragment tabs, "recommended" and "newest", plus a follow button and a top bar
 * that appears when the header scrolls away. The topic id is the last path segment of the
 * "raw_uri" argument. The view model loads the topic, and its LiveData feeds setTopic, which binds
 * the header and hands the topic to the tabs through loadTabsIfPending. mPendingLoad limits that
 * hand-off to once per topic. changeTopic reuses the same fragment and tabs for another topic by
 * clearing state and setting the flag again. Following needs a logged-in user; otherwise a
 * one-shot observer repeats the click once a user appears.
 */
package com.pt.leo.ui.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.analytics.Analytics;
import app.storage.db.User;
import app.repository.account.UserManager;
import app.client.core.ui.TabPageChangeListener;
import app.ui.ToastUtils;
import app.ui.base.BaseFragment;
import app.client.core.ui.base.TabPageHost;
import app.feed.FragmentInfo;
import app.feed.TopicDetailFragment;
import app.feed.TopicDetailViewModel;
import app.util.Logger;
import app.util.NumberFormatter;
import app.util.hmac.DisplayUtil;
import app.quickreply.CommentViewModel;
import app.navigation.NavigationHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.XLXTabLayout;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.Topic;
import com.pt.leo.ui.common.PagerTabLayout;
import com.pt.leo.ui.widget.LoadingButton;
import com.pt.leo.ui.widget.StickyNavLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class TopicDetailRootFragment extends BaseFragment {
    public static final String TYPE_ONE = "1";
    public static final String TYPE_TWO = "2";
    /**
     * Tab type strings; createTab stores them as the "param_url" argument of each tab fragment.
     */
    public static final String TAB_RECOMMENDED = "recommended";
    public static final String TAB_NEWEST = "newest";
    public static final String TAG = "TopicDetailRootFragment";
    @BindView(R.id.pager_tab_layout)
    public PagerTabLayout mPagerTabLayout;
    /**
     * Filled lazily by resolveTopicId from the URI, or replaced by changeTopic. It is copied into
     * each tab's arguments when the tab is built.
     */
    public String mTopicId;
    @BindView(R.id.status_bar_view)
    public View mStatusBarView;
    @BindView(R.id.top_bar)
    public ViewStub mTopBarStub;
    /**
     * Stays null until the sticky layout's first show callback inflates the stub. onHide and
     * updateTopBar do nothing while it is null.
     */
    public View mTopBarView;
    @BindView(R.id.sticky_nav_layout)
    public StickyNavLayout mStickyNavLayout;
    @BindView(R.id.header_back_button)
    public View mHeaderBackBtn;
    @BindView(R.id.header_back_bg)
    public SimpleDraweeView mBigBg;
    @BindView(R.id.header_follow_button)
    public LoadingButton mHeaderFollowBtn;
    @BindView(R.id.header_title)
    public TextView mHeaderTitleText;
    @BindView(R.id.subtitle)
    public TextView mSubtitleText;
    @BindView(R.id.followed)
    public TextView mFollowedCountText;
    @BindView(R.id.tab_layout)
    public XLXTabLayout mTabLayout;
    @BindView(R.id.divider)
    public View mDivider;
    @BindView(R.id.cover_bg)
    public View mCoverBg;

    /**
     * Holds the two tab descriptors built in onActivityCreated. A descriptor's fragment is set by
     * the pager or by onViewStateRestored.
     */
    public List<FragmentInfo> mTabs = new ArrayList<>();
    public CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * True while the tabs still need the current topic. loadTabsIfPending clears it and
     * changeTopic sets it again.
     */
    public boolean mPendingLoad = true;
    /**
     * Takes effect only if set through setHeaderBackHidden before onViewCreated. It is also read
     * on every updateTopBar call.
     */
    public boolean mHeaderBackHidden;
    public boolean mHasBackground;
    public TopicDetailViewModel mViewModel;
    public Topic mTopic;
    /**
     * Taken from the "source" query parameter. The value "topicNotifyService" turns on auto-follow
     * and an extra analytics event.
     */
    public String mSource;

    public static TopicDetailRootFragment newInstance(@Nullable Uri uri) {
        TopicDetailRootFragment fragment = new TopicDetailRootFragment();
        Bundle args = new Bundle();
        // A null uri is stored as "", which resolveTopicId treats as no id, so it then returns "".
        args.putString("raw_uri", uri == null ? "" : uri.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_topic_detail_root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer is registered before loadTopicIfMissing runs, so a topic that finishes
        // loading reaches setTopic.
        mViewModel = ViewModelProviders.of(this).get(TopicDetailViewModel.class);
        mViewModel.getTopicLiveData().observe(this, new Observer<Topic>() {
            @Override
            public void onChanged(Topic topic) {
                setTopic(topic);
            }
        });
        // resolveTopicId runs here and also fills mSource from the URI before the tabs are built.
        loadTopicIfMissing();
        Resources resources = hostContext.getResources();
        // The tabs are built after the id is resolved, so their "topicId" argument is set. mTopic
        // may still be null, which is why loadTabsIfPending writes "topic_data" again later.
        mTabs.add(createTab(resources.getString(R.string.title_recommended), TAB_RECOMMENDED));
        mTabs.add(createTab(resources.getString(R.string.title_newest), TAB_NEWEST));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("TopicDetail");
    }

    @Override
    public void onDestroy() {
        mDisposables.dispose();
        // Removes the user observer registered in onLazyInitView.
        UserManager.getInstance().getUserLiveData().removeObservers(this);
        super.onDestroy();
    }

    @OnClick({R.id.header_follow_button})
    public void onFollowBtnClick(LoadingButton btn) {
        // The local copy is passed to updateTopBar. The result callbacks write the new state to
        // the mTopic field.
        final Topic topic = this.mTopic;
        if (topic == null || mViewModel == null) {
            return;
        }

        // Unfollowing needs no login check. Following goes through NavigationHelper.checkLoggedIn
        // first.
        if (topic.followed) {
            //取消关注
            btn.showLoading();
            mViewModel.unfollowTopic()
                    .observe(this, (success) -> {
                        btn.hideLoading();
                        if (success) {
                            mTopic.followed = false;
                            updateTopBar(topic);
                            updateFollowButton(false);
                        } else {
                            ToastUtils.show(hostContext, R.string.topic_follow_cancel_failed, Toast.LENGTH_LONG);
                        }
                    });
        } else {
            //new follow
            if (NavigationHelper.checkLoggedIn(hostContext)) {
                btn.showLoading();
                mViewModel.followTopic().observe(this, (success) -> {
                    btn.hideLoading();
                    if (success) {
                        mTopic.followed = true;
                        updateTopBar(topic);
                        updateFollowButton(true);
                        // The extra follow event is logged only when the page was opened from the
                        // topic notification source.
                        if (TextUtils.equals(mSource, "topicNotifyService")) {
                            Analytics.logEvent(App.getInstance(), "topic_notification_follow");
                        }
                    } else {
                        ToastUtils.show(hostContext, R.string.topic_follow_failed, Toast.LENGTH_LONG);
                    }
                });
            } else {
                // Registers an observer only when no user is known yet. On the first non-null user
                // it repeats the click if the topic is loaded and still unfollowed. If a user
                // value already exists, this branch does nothing.
                final CommentViewModel vm = CommentViewModel.obtainFor(this);
                if (vm.getUserLiveData().getValue() == null) {
                    vm.getUserLiveData().observe(this, new Observer<User>() {
                        @Override
                        public void onChanged(User user) {
                            if (user != null) {
                                if (mTopic != null) {
                                    if (!mTopic.followed) {
                                        onFollowBtnClick(mHeaderFollowBtn);
                                    }
                                }
                                // Detaching after the first user keeps later user updates from
                                // triggering the follow again.
                                vm.getUserLiveData().removeObserver(this);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTabs == null) {
            return;
        }
        // Each tab fragment is saved under its tag so onViewStateRestored can find it again. Tabs
        // the pager never created are skipped.
        for (FragmentInfo tab : mTabs) {
            if (tab.fragment == null) {
                continue;
            }
            getChildFragmentManager().putFragment(outState, tab.tag, tab.fragment);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DisplayUtil.applyStatusBarPadding(view);
        // The status bar strip stays invisible until the sticky layout's show callback reveals it
        // together with the top bar.
        mStatusBarView.setVisibility(View.INVISIBLE);
        mHeaderBackBtn.setVisibility(mHeaderBackHidden ? View.GONE : View.VISIBLE);
        mHeaderBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reconnects the restored child fragments to their descriptors, so changeTopic and
        // loadTabsIfPending can reach them after recreation.
        if (savedInstanceState == null) {
            return;
        }
        if (mTabs == null || mTabs.isEmpty()) {
            return;
        }
        for (FragmentInfo tab : mTabs) {
            tab.fragment = getChildFragmentManager().getFragment(savedInstanceState, tab.tag);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Runs on first visibility. It wires the sticky callbacks and the pager, then reloads the
        // topic whenever a non-null user is emitted, for example after a login.
        super.onLazyInitView(savedInstanceState);
        initStickyNavCallback();
        setupViewPager();
        UserManager.getInstance().getUserLiveData().observe(this, user -> {
            if (user != null) {
                mViewModel.loadTopic(resolveTopicId());
            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Applied on each visibility, so the transparent light status bar is restored after other
        // pages change it. The label may be null.
        DisplayUtil.setStatusBarColor(getActivity(), Color.TRANSPARENT, Color.TRANSPARENT);
        DisplayUtil.setStatusBarLightMode(getActivity());
        Analytics.logEventWithLabel(hostContext, "topic_detail_page_exposure", mSource);
    }

    //这里将导致 TopicDetailFragment 被跨Topic复用
    public void changeTopic(Topic topic) {
        if (topic == null) {
            return;
        }

        if (TextUtils.equals(topic.id, mTopicId)) {
            return;
        }

        mTopic = null;
        mTopicId = topic.id;
        mSource = null;
        mPendingLoad = true; //再次等待加载

        if (mViewModel != null) {
            mViewModel.setTopic(topic);
        }

        //通知Tab重置数据
        for (FragmentInfo tab : mTabs) {
            Fragment fragment = tab.fragment;
            if (fragment instanceof TopicDetailFragment) {
                ((TopicDetailFragment) fragment).reset();
            }
        }

        setTopic(topic);

        ViewPager viewPager = mPagerTabLayout.findViewById(R.id.pager);
        // Moves back to the first tab so the new topic opens on "recommended".
        viewPager.setCurrentItem(0);

        if (isResumed()) {
            loadTabsIfPending();
        }
    }

    public void setHeaderBackHidden(boolean hidden) {
        mHeaderBackHidden = hidden;
    }

    private void initStickyNavCallback() {
        // The sticky layout calls onHide and show as the header scrolls. show inflates the top bar
        // once and refreshes it from the current mTopic every time.
        mStickyNavLayout.setHideCallback(new StickyNavLayout.HideCallback() {
            @Override
            public void onHide() {
                if (mTopBarView == null) {
                    return;
                }
                mStatusBarView.setVisibility(View.INVISIBLE);
                mTopBarView.setVisibility(View.GONE);
            }

            @Override
            public void show() {
                if (mTopBarView == null) {
                    mTopBarView = mTopBarStub.inflate();
                }
                updateTopBar(TopicDetailRootFragment.this.mTopic);
                mStatusBarView.setVisibility(View.VISIBLE);
                mTopBarView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadTopicIfMissing() {
        // mTopic is normally null when called from onActivityCreated, so the id resolved from the
        // URI is requested.
        if (mTopic == null) {
            Logger.warn("TopicDetailRootFragment topicId: " + resolveTopicId());
            mViewModel.loadTopic(resolveTopicId());
        }
    }

    private void setupViewPager() {
        // Using the child fragment manager makes the tab fragments children of this fragment,
        // which onSaveInstanceState relies on. Page changes are forwarded only when the activity
        // is a TabPageHost.
        mPagerTabLayout.setup(getChildFragmentManager(), mTabs, 0, true);
        ViewPager viewPager = mPagerTabLayout.findViewById(R.id.pager);
        viewPager.setCurrentItem(0);

        if (getActivity() instanceof TabPageHost) {
            viewPager.addOnPageChangeListener(new TabPageChangeListener((TabPageHost) getActivity()));
        }
    }

    private FragmentInfo createTab(String title, String type) {
        // The title doubles as the tab's tag. Refresh, FAB refresh and login requirement are all
        // off for both tabs.
        return buildTab(title, type, false, false, false, TopicDetailFragment.class);
    }

    private FragmentInfo buildTab(String tag,
                                  String url,
                                  boolean enableRefresh,
                                  boolean enableFabRefresh,
                                  boolean needLogin,
                                  Class<?> clazz) {
        Bundle args = new Bundle();
        args.putString("param_url", url);
        // Read at build time only. After changeTopic, the tabs get the new id through updateTopic
        // instead of these arguments.
        args.putString("topicId", mTopicId);
        args.putBoolean("enable_refresh", enableRefresh);
        args.putBoolean("enable_fab_refresh", enableFabRefresh);
        args.putBoolean("need_login", needLogin);

        //topic data pre-load
        args.putParcelable("topic_data", mTopic);

        return new FragmentInfo(tag, clazz, args, tag);
    }

    private String resolveTopicId() {
        // Parses the URI once and caches the id. For a URI whose path ends in /123 with query
        // source=push, mTopicId becomes "123" and mSource becomes "push".
        if (TextUtils.isEmpty(mTopicId)) {
            Bundle args = getArguments();
            if (args == null) {
                Logger.warn("TopicDetailRootFragment getTopicId args null");
                return "";
            }

            String rawUri = args.getString("raw_uri");
            if (TextUtils.isEmpty(rawUri)) {
                Logger.warn("TopicDetailRootFragment getTopicId uri null");
                return "";
            }

            Uri uri = Uri.parse(rawUri);
            mTopicId = uri.getLastPathSegment();
            mSource = uri.getQueryParameter("source");
        }
        return mTopicId;
    }

    private void setTopic(Topic topic) {
        // Computed before mTopic is overwritten, so it reflects whether a topic was already shown.
        final boolean first = (this.mTopic == null);
        // A null topic never clears the current one; both checks just return.
        if (topic == null && this.mTopic == null) {
            return;
        }
        if (topic == null) {
            return;
        }
        this.mTopic = topic;

        if (first) {
            mHasBackground = !TextUtils.isEmpty(topic.background);
        }

        bindHeader(topic);

        // The pinned part of the sticky layout is the tag row plus the status bar. For example, 48
        // px + 24 px gives 72 px. scrollTo(0, 0) then re-expands the header for the new data.
        int lineHeight = getResources().getDimensionPixelOffset(R.dimen.tag_group_header_height);
        int statusBarHeight = DisplayUtil.getStatusBarHeight(getContext());
        mStickyNavLayout.setTagHeight(lineHeight + statusBarHeight);
        mStickyNavLayout.scrollTo(0, 0);

        // Runs on every setTopic call, but mPendingLoad lets the tab push and auto-follow happen
        // only once per topic.
        loadTabsIfPending();
    }

    private void loadTabsIfPending() {
        // Without an id the flag stays set, so a later call can still do the push.
        if (TextUtils.isEmpty(mTopicId)) {
            return;
        }
        if (!mPendingLoad) {
            return;
        }
        // Cleared before the loop, so later LiveData emissions of the same topic do not re-push it
        // or follow again.
        mPendingLoad = false;

        for (FragmentInfo tab : mTabs) {
            tab.args.putParcelable("topic_data", mTopic); // a tab the pager makes later starts with the topic
            Fragment fragment = tab.fragment;
            if (fragment instanceof TopicDetailFragment) {
                ((TopicDetailFragment) fragment).updateTopic(this.mTopicId, this.mTopic);
            }
        }

        //从订阅通知Push进入且已登录时，自动关注当前标签
        if (TextUtils.equals(mSource, "topicNotifyService")
                && UserManager.getInstance().isLoggedIn()) {
            Logger.info("TopicNotifyService", "trigger auto follow");

            if (mTopic != null && !mTopic.followed) {
                onFollowBtnClick(mHeaderFollowBtn);
            }
        }
    }


    private void bindHeader(Topic topic) {
        // Styles switch on whether the topic has a background: white text over the cover image, or
        // the default styles over a white placeholder.
        Resources resources = App.getInstance().getResources();
        mHeaderTitleText.setText(topic.topicName);
        mSubtitleText.setText(topic.topicDesc);
        mFollowedCountText.setText(resources.getString(R.string.topic_followed_count,
                NumberFormatter.format(topic.fansNum)));
        // Recomputed on every bind, so the header styling always matches the topic just bound.
        mHasBackground = !TextUtils.isEmpty(topic.background);
        if (mHasBackground) {
            mCoverBg.setVisibility(View.VISIBLE);
            mDivider.setBackground(getResources().getDrawable(R.color.white));
            mHeaderTitleText.setTextAppearance(hostContext, R.style.PrimaryLowEmphasis5_White);
            mSubtitleText.setTextAppearance(hostContext, R.style.Content_4_White);
            mFollowedCountText.setTextAppearance(hostContext, R.style.SecondaryLowEmphasisSecondary_WHITE);
            mBigBg.setImageURI(topic.background);
        } else {
            mCoverBg.setVisibility(View.GONE);
            mDivider.setBackground(getResources().getDrawable(R.color.divider));
            mHeaderTitleText.setTextAppearance(hostContext, R.style.PrimaryLowEmphasis3);
            mSubtitleText.setTextAppearance(hostContext, R.style.Padding_6);
            mFollowedCountText.setTextAppearance(hostContext, R.style.SecondaryLowEmphasis4);
            mBigBg.setImageResource(R.color.white);
        }

        updateFollowButton(topic.followed);
        // The follow button is made visible only once a topic has been bound.
        mHeaderFollowBtn.setVisibility(View.VISIBLE);
    }

    private void updateFollowButton(boolean followed) {
        Resources resources = hostContext.getResources();

        String text = resources.getString(followed ? R.string.follow_hint_followed : R.string.follow_hint_follow);
        // A style resource, not a color, is what setButtonStyle receives as its second argument.
        int textColorRes = followed ? R.style.white : R.style.PrimaryHighEmphasis;
        Drawable drawable = resources.getDrawable(followed ? R.drawable.ic_topic_subscribed : R.drawable.ic_topic_subscribe);

        mHeaderFollowBtn.setButtonStyle(text, textColorRes, drawable);
    }


    private void finishActivity() {
        getActivity().finish();
    }

    /**
     * Does nothing until a topic exists and the top bar has been inflated. Each call sets the
     * click listeners again, replacing the previous ones. The follow-button styling mirrors
     * updateFollowButton so the header and top bar match after a follow change.
     */
    private void updateTopBar(Topic topic) {
        if (topic == null) {
            return;
        }

        if (mTopBarView == null) {
            return;
        }

        SimpleDraweeView iconView = mTopBarView.findViewById(R.id.icon);
        TextView titleView = mTopBarView.findViewById(R.id.top_bar_title);
        LoadingButton followButton = mTopBarView.findViewById(R.id.top_bar_follow_button);
        View backView = mTopBarView.findViewById(R.id.header_back_button);
        backView.setVisibility(mHeaderBackHidden ? View.GONE : View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        // The top bar's button is passed to the shared handler, so the spinner shows on the button
        // that was tapped.
        followButton.setOnClickListener((view) -> onFollowBtnClick(followButton));

        iconView.setImageURI(topic.icon);
        titleView.setText(topic.topicName);
        boolean followed = topic.followed;
        Resources resources = getResources();
        followButton.setButtonStyle(
                resources.getString(followed ? R.string.follow_hint_followed : R.string.follow_hint_follow),
                followed ? R.style.white : R.style.PrimaryHighEmphasis,
                resources.getDrawable(followed ? R.drawable.ic_topic_subscribed : R.drawable.ic_topic_subscribe));
    }
}
