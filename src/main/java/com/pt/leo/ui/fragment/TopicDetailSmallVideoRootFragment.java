/*
 * Shows one topic's detail page: a header with name, description, fan count, background image and
 * follow button above a sticky, scrollable pager with two video-grid tabs. In onActivityCreated
 * the fragment observes two view models, requests the topic and builds the tab list;
 * onLazyInitView then wires the scroll listeners and hands the tabs to the pager. Each topic
 * emission goes through bindTopic, which fills the header and passes the topic into the tabs once,
 * guarded by pendingLoad. setTopic swaps in another topic on a live page and repeats that path.
 */
package com.pt.leo.ui.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.navigation.NavigationHelper;
import app.analytics.Analytics;
import app.ui.ToastUtils;
import app.ui.base.BaseFragment;
import app.feed.FragmentInfo;
import app.feed.LoadingViewModel;
import app.feed.TopicDetailGridFragment;
import app.feed.TopicDetailViewModel;
import app.util.hmac.DisplayUtil;
import app.util.Logger;
import app.util.NumberFormatter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.XLXTabLayout;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.Topic;
import com.pt.leo.ui.common.PagerTabSmallVideoModelLayout;
import com.pt.leo.ui.widget.LoadingButton;
import com.pt.leo.ui.widget.StickyNavLayout;
import com.pt.leo.ui.widget.StickyNavSmallVideoModelLayout;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Topic detail page with a sticky header and "recommended" / "newest" tabs.
 */
public class TopicDetailSmallVideoRootFragment extends BaseFragment {

    public static final String TAG = "TopicDetailRootFragment";
    public static final String VERSION_TWO = "2";

    @BindView(R.id.topic_detail_page)
    public StickyNavSmallVideoModelLayout mStickyNavLayout;

    @BindView(R.id.topic_pager_layout)
    public PagerTabSmallVideoModelLayout mPagerTabLayout;

    @BindView(R.id.topic_header_back_btn)
    public View mHeaderBackBtn;

    @BindView(R.id.topic_title_back_btn)
    public View mTabBackBtn;

    @BindView(R.id.topic_detail_header)
    public View topicDetailHeader;

    @BindView(R.id.topic_blur_tag_bg)
    public View flScrollHead;

    @BindView(R.id.topic_big_bg)
    public SimpleDraweeView mBigBg;

    @BindView(R.id.topic_follow_btn)
    public LoadingButton mHeaderFollowBtn;

    @BindView(R.id.topic_big_title)
    public TextView mHeaderTitleText;

    @BindView(R.id.topic_subtitle)
    public TextView mSubtitleText;

    @BindView(R.id.topic_front_tip_text)
    public TextView mFollowedCountText;

    @BindView(R.id.topic_detail_tab_layout)
    public XLXTabLayout mTabLayout;

    @BindView(R.id.topic_detail_cover_bg)
    public View mCoverBg;

    @BindView(R.id.topic_detail_refresh_btn)
    @Nullable
    public ImageView mFabRefreshView;

    /**
     * Scoped to this fragment; it loads the topic, publishes it through getTopicLiveData and
     * performs follow and unfollow.
     */
    public TopicDetailViewModel topicViewModel;
    /**
     * Scoped to the host activity, so its loading flag is shared with other fragments of the
     * activity; it drives the refresh button animation and retries the topic request.
     */
    public LoadingViewModel activityViewModel;

    /**
     * Filled in onActivityCreated, handed to the pager in onLazyInitView, and each entry's
     * fragment reference is saved and restored under its tag.
     */
    public List<FragmentInfo> tabs = new ArrayList<>();
    public Topic topic;

    /**
     * Posted 400 ms after loading ends and removed when a new refresh starts, so a quick second
     * tap keeps the same spin running.
     */
    public Runnable clearFabAnimation = new Runnable() {
        @Override
        public void run() {
            if (mFabRefreshView != null) {
                mFabRefreshView.clearAnimation();
            }
        }
    };

    /**
     * Filled lazily by getTopicId from the raw_uri argument, or directly by setTopic.
     */
    public String topicId;
    /**
     * Query parameter from the same URI; it is only used as the exposure analytics label.
     */
    public String source;
    public CompositeDisposable disposables = new CompositeDisposable();
    // Set until the tabs have been handed the current topic
    public boolean pendingLoad = true;
    public boolean hasBackground;
    /**
     * Only read in onViewCreated, so it must be set before the view is created.
     */
    public boolean hideHeaderBack;
    public static final String TAB_RECOMMENDED = "recommended";
    public static final String TAB_NEWEST = "newest";

    /**
     * Handles three cases: no topic yet and none bound shows the collapsed-style back button and
     * resets the header; a null emission while a topic is bound is ignored; a real topic is
     * stored, shown and passed to the tabs.
     */
    private void bindTopic(Topic topic) {
        if (topic == null && this.topic == null) {
            mHeaderBackBtn.setVisibility(View.INVISIBLE);
            mTabBackBtn.setVisibility(View.VISIBLE);
            int dimenHeight = getResources().getDimensionPixelOffset(R.dimen.layout_laba_detail_page_header_height);
            mStickyNavLayout.setTagHeight(dimenHeight + DisplayUtil.getStatusBarHeight(getContext()));
            mStickyNavLayout.scrollTo(0, 0);
        } else if (topic == null) {
            return;
        } else {

            boolean firstTopic = this.topic == null;
            this.topic = topic;

            if (firstTopic) {
                hasBackground = !TextUtils.isEmpty(topic.background);
            }

            bindHeader(topic);
            // Sticky height is the header dimension plus the status bar height, matching the
            // status bar padding applied in onViewCreated.
            int dimenHeight = getResources().getDimensionPixelOffset(R.dimen.layout_laba_detail_page_header_height);
            mStickyNavLayout.setTagHeight(dimenHeight + DisplayUtil.getStatusBarHeight(getContext()));
            mStickyNavLayout.scrollTo(0, 0);
            notifyTabsTopicLoaded();
        }
    }

    /**
     * An empty background leaves mBigBg unchanged; the follow button only becomes visible once a
     * topic is known.
     */
    private void bindHeader(Topic topic){
        mTabBackBtn.setVisibility(View.INVISIBLE);
        Resources resources = App.getInstance().getResources();
        mHeaderTitleText.setText(topic.topicName);
        mSubtitleText.setText(topic.topicDesc);
        mFollowedCountText.setText(resources.getString(R.string.topic_title_desc, NumberFormatter.format(topic.fansNum)));

        hasBackground = !TextUtils.isEmpty(topic.background);
        if (hasBackground) {
            mBigBg.setImageURI(topic.background);
        }

        updateFollowButton(topic.followed);
        mHeaderFollowBtn.setVisibility(View.VISIBLE);
    }

    private void closeActivity() {
        getActivity().finish();
    }

    /**
     * Parses the URI once and caches the result. For example, a URI ending in
     * /topic/42?source=push gives topicId "42" and source "push". Missing arguments or URI return
     * "" without caching, so the next call tries again.
     */
    private String getTopicId() {
        if (TextUtils.isEmpty(topicId)) {
            Bundle args = getArguments();
            if (args == null) {
                Logger.log(TAG + " getTopicId args null");
                return "";
            }

            String uri = args.getString("raw_uri");
            if (TextUtils.isEmpty(uri)) {
                Logger.log(TAG + " getTopicId uri null");
                return "";
            }

            Uri parse = Uri.parse(uri);
            topicId = parse.getLastPathSegment();
            source = parse.getQueryParameter("source");
        }

        return topicId;
    }

    /**
     * Runs at most once per topic, because pendingLoad is cleared here and only set again by
     * setTopic; with no topicId it does nothing and leaves pendingLoad set.
     */
    private void notifyTabsTopicLoaded() {
        if (TextUtils.isEmpty(topicId)) {
            return;
        }

        if (!pendingLoad) {
            return;
        }
        pendingLoad = false;

        // Tabs that already exist are updated directly, and the topic is also written into each
        // tab's arguments.
        for (FragmentInfo info : tabs) {
            info.args.putParcelable("topic_data", topic); // a tab the pager makes later starts with the topic
            if (info.fragment instanceof TopicDetailGridFragment) {
                ((TopicDetailGridFragment) info.fragment).updateTopic(topicId, topic);
            }
        }
    }

    /**
     * Skips the request once a topic is bound; getTopicId also fills topicId and source as a side
     * effect.
     */
    private void requestTopic() {
        if (topic == null) {
            Logger.log(TAG + " topicId: " + getTopicId());
            topicViewModel.loadTopic(getTopicId());
        }
    }

    private void setupListeners() {

        // Setting the shared loading flag to true makes the loading observer re-request the topic
        // if none is bound, and the spin starts at once.
        mFabRefreshView.setOnClickListener((v) -> {
            activityViewModel.getLoadingState().setValue(true);
            startFabRefresh();
        });

        mStickyNavLayout.setScrollListener(new StickyNavSmallVideoModelLayout.ScrollListener() {
            @Override
            public void onScroll(float progress) {
                // Scroll progress is used directly as the cover's alpha; the check avoids
                // redundant alpha updates on every scroll event.
                if (mCoverBg.getAlpha() != progress) {
                    mCoverBg.setAlpha(progress);
                }
            }
        });

        mStickyNavLayout.setHideCallback(new StickyNavLayout.HideCallback() {
            @Override
            public void onHide() {
                // When the header is hidden, the cover becomes fully opaque and the tab-row back
                // button takes over from the header one; show hides it again.
                if (mCoverBg.getAlpha() != 1) {
                    mCoverBg.setAlpha(1);
                }
                mTabBackBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void show() {
                mTabBackBtn.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Both tabs use the grid fragment with refresh, FAB refresh and login all off; the tab type is
     * sent as param_url.
     */
    private FragmentInfo createVideoTab(String title, String type){
        return buildTab(title, type, false, false, false, TopicDetailGridFragment.class);
    }

    /**
     * The topic may still be null here because the request is asynchronous; notifyTabsTopicLoaded
     * fills topic_data later. The title doubles as the tag, so the save and restore keys only stay
     * apart while the titles differ.
     */
    private FragmentInfo buildTab(String title,
                                  String param,
                                  boolean enableRefresh,
                                  boolean enableFabRefresh,
                                  boolean needLogin,
                                  Class<?> topicIdViewModelCls) {
        Bundle args = new Bundle();
        args.putString("param_url", param);
        args.putString("topicId", this.topicId);
        args.putBoolean("enable_refresh", enableRefresh);
        args.putBoolean("enable_fab_refresh", enableFabRefresh);
        args.putBoolean("need_login", needLogin);
        args.putParcelable("topic_data", topic);
        return new FragmentInfo(title, topicIdViewModelCls, args, title);
    }

    /**
     * Always opens on the first tab, index 0.
     */
    private void setupPager(){
            mPagerTabLayout.setup(getChildFragmentManager(), tabs, 0, true);
            ((ViewPager)mPagerTabLayout.findViewById(R.id.message_detail_tab_layout_viewpager)).setCurrentItem(0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_page_topic_detail_small_video_model;
    }


    /**
     * A null URI is stored as "", which getTopicId treats like a missing URI.
     */
    public static TopicDetailSmallVideoRootFragment newInstance(@Nullable Uri uri) {
        Bundle arguments = new Bundle();
        arguments.putString("raw_uri", uri != null ? uri.toString() : "");
        TopicDetailSmallVideoRootFragment fragment = new TopicDetailSmallVideoRootFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When loading ends, the spin is cleared after a delay; when loading starts and no topic
        // is bound yet, the topic request is retried.
        activityViewModel = ViewModelProviders.of(getActivity()).get(LoadingViewModel.class);
        activityViewModel.getLoadingState().observe(this, (isLoading) -> {
            if (!isLoading) {
                if (mFabRefreshView == null) {
                    return;
                }
                mFabRefreshView.postDelayed(clearFabAnimation, 400);
            } else {
                if (this.topic == null) {
                    requestTopic();
                }
            }
        });

        // Every emission, including null, goes through bindTopic, which decides how to show it.
        topicViewModel = ViewModelProviders.of(this).get(TopicDetailViewModel.class);
        topicViewModel.getTopicLiveData().observe(this, new Observer<Topic>() {
            @Override
            public void onChanged(Topic topic) {
                TopicDetailSmallVideoRootFragment.this.bindTopic(topic);
            }
        });

        // Must run before the tabs are built: it fills topicId through getTopicId, and buildTab
        // copies topicId into each tab's arguments.
        requestTopic();

        Resources resources = hostContext.getResources();
        tabs.add(createVideoTab(resources.getString(R.string.topic_detail_tab_recommended), TAB_RECOMMENDED));
        tabs.add(createVideoTab(resources.getString(R.string.topic_detail_tab_newest), TAB_NEWEST));


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setPageName("TopicDetail");
    }

    @Override
    public void onDestroy() {
        // Releases anything still held in disposables before the fragment goes away.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Ignored until both the topic and the view model exist. Unfollowing needs no login check, but
     * following first sends a logged-out user through NavigationHelper. On success the local flag
     * and the button change; on failure only a toast appears and the flag stays as it was.
     */
    @OnClick(R.id.topic_follow_btn)
    public void onFollowBtnClick(LoadingButton v) {
        if (topic == null || topicViewModel == null) {
            return;
        }

        if (topic.followed) {
             v.showLoading();
            topicViewModel.unfollowTopic().observe(this, isSuccess -> {
                v.hideLoading();
                if (isSuccess) {
                    topic.followed = false;
                    updateFollowButton(false);
                } else {
                    ToastUtils.showToast(hostContext, R.string.topic_detail_unfollow_failure, Toast.LENGTH_LONG);
                }
            });
        } else {
            if (!NavigationHelper.checkLoggedIn(hostContext)) {
                return;
            }

             v.showLoading();
            topicViewModel.followTopic().observe(this, isSuccess -> {
                v.hideLoading();
                if (isSuccess) {
                    topic.followed = true;
                    updateFollowButton(true);
                } else {
                    ToastUtils.showToast(hostContext, R.string.topic_detail_follow_failure, Toast.LENGTH_LONG);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores each tab fragment that has been created under its tag in the child fragment manager,
     * so onViewStateRestored can find the same instances again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (tabs == null) {
            return;
        }

        for (FragmentInfo info : tabs) {
            if (info.fragment == null) {
                continue;
            }
            getChildFragmentManager().putFragment(outState, info.tag, info.fragment);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pads the root view for the status bar; bindTopic adds the status bar height to the
        // sticky height to match.
        DisplayUtil.applyStatusBarPadding(view);

        mHeaderBackBtn.setVisibility(hideHeaderBack ? View.GONE : View.VISIBLE);

        // Both back buttons finish the host activity, whichever one is visible.
        mHeaderBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivityFor(TopicDetailSmallVideoRootFragment.this);
            }
        });
        mTabBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivityFor(TopicDetailSmallVideoRootFragment.this);
            }
        });
    }

    /**
     * Puts the saved fragment references back into tabs; the tab list already exists because
     * onActivityCreated runs before this callback.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }

        if (this.tabs == null || this.tabs.isEmpty()) {
            return;
        }

        for (FragmentInfo info : this.tabs) {
            info.fragment = getChildFragmentManager().getFragment(savedInstanceState, info.tag);
        }
    }

    /**
     * Ignores null and the topic already shown. Clearing this.topic makes bindTopic treat the new
     * one as the first topic, and pendingLoad lets it reach the tabs again. Existing tabs are
     * reset before the new topic is bound. This uses mPagerTabLayout, so the view must exist.
     */
    public void setTopic(Topic topic) {
        if (topic == null) {
            return;
        }

        if (TextUtils.equals(topic.id, topicId)) {
            return;
        }

        this.topic = null;
        this.topicId = topic.id;
        this.pendingLoad = true;

        // The view model is null before onActivityCreated; the topic is then only bound locally.
        if (topicViewModel != null) {
            topicViewModel.setTopic(topic);
        }

        for (FragmentInfo info : tabs) {
            if (info.fragment instanceof TopicDetailGridFragment) {
                ((TopicDetailGridFragment) info.fragment).reset();
            }
        }

        bindTopic(topic);
        ((ViewPager)mPagerTabLayout.findViewById(R.id.message_detail_tab_layout_viewpager)).setCurrentItem(0);

        if (isResumed()) {
            notifyTabsTopicLoaded();
        }
    }

    public void setHideHeaderBack(boolean hideHeaderBack) {
        this.hideHeaderBack = hideHeaderBack;
    }


    /**
     * Static wrapper so the anonymous click listeners can reach the private closeActivity.
     */
    public static void closeActivityFor(TopicDetailSmallVideoRootFragment TopicDetailSmallVideoRootFragment) {
        TopicDetailSmallVideoRootFragment.closeActivity();
    }

    /**
     * Static wrapper that exposes the private bindTopic.
     */
    public static void applyTopicFor(TopicDetailSmallVideoRootFragment TopicDetailSmallVideoRootFragment, Topic topic) {
        TopicDetailSmallVideoRootFragment.bindTopic(topic);
    }

    /**
     * Listeners and pager are set up here, after onActivityCreated has filled tabs.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        setupListeners();
        setupPager();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // source is null unless getTopicId parsed it from the URI.
        Analytics.logEventWithLabel(hostContext, "topic_detail_page_exposure", source);
    }

    /**
     * Cancels a pending clear so an earlier stop cannot cut off the new spin, and returns early
     * while a rotation is still running so taps do not restart it.
     */
    private void startFabRefresh() {
        if (null == mFabRefreshView) return;

        mFabRefreshView.removeCallbacks(clearFabAnimation);
        Animation currentAnim = mFabRefreshView.getAnimation();
        if (currentAnim != null && !currentAnim.hasEnded()) {
            return;
        }

        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.topic_loading_rotate);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatMode(Animation.RESTART);
        // fillAfter keeps the view at the animation's final rotation after it ends.
        rotation.setFillAfter(true);

        mFabRefreshView.startAnimation(rotation);
    }

    /**
     * Text and icon both follow the followed flag, for example followed true gives the followed
     * label with the indicator shape.
     */
    private void updateFollowButton(boolean followed) {
        Resources resources = hostContext.getResources();
        String text = resources.getString(followed
                ? R.string.topic_detail_followed
                : R.string.topic_detail_not_follow);
        Drawable icon = resources.getDrawable(followed
                ? R.drawable.shape_follow_indicator
                : R.drawable.shape_follow_plus);
        mHeaderFollowBtn.setButtonStyle(text, R.style.TopicFollowButtonText, icon);
    }
}
