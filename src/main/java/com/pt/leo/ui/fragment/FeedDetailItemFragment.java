/*
 * Shows the detail page for one feed item: a content area that may hold a video player, a recycler
 * list of header, emoji, related items and comments, a bottom comment bar, and a top bar that
 * swaps its title for an author bar once the list is scrolled. Arguments are read in onCreate,
 * view models and views are set up in onViewCreated, and content is bound in onActivityCreated.
 * Loading is driven by the lazy-load callbacks and by setPageSelected from the parent
 * FeedDetailRootFragment, and waits for a running enter animation to end. Player state shared
 * through VideoPlayerManager, keyed by mVideoAnimationTag, is updated on resume, item change, exit
 * and destroy.
 */
package com.pt.leo.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.storage.db.FeedEvents;
import app.repository.follow.FollowManager;
import app.repository.account.UserManager;
import app.share.ShareHelper;
import app.ui.base.BaseActivity;
import app.ui.base.BaseSupportActivity;
import app.comment.dialog.CommentCache;
import app.comment.dialog.CommentDraftStore;
import app.comment.dialog.CommentPublishDialog;
import app.feed.LazyLoadFragment;
import app.feed.ShareCallback;
import app.feed.FeedCommentViewModel;
import app.feed.ProfileViewModel;
import app.feed.binding.CommentAdapter;
import app.feed.binding.CommentAdAdapter;
import app.feed.binding.EmptyAdapter;
import app.feed.binding.FeedDetailRelatedContainerAdapter;
import app.feed.binding.LoadingBinder;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import app.video.transition.AccountManager;
import app.video.transition.VideoPlayerManager;
import app.quickreply.CommentViewModel;
import app.quickreply.QuickReplyViewModel;
import app.navigation.NavigationHelper;
import app.analytics.Analytics;
import app.util.Logger;
import app.util.ResourceUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Author;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.itemview.FeedDetailBottomBinder;
import com.pt.leo.ui.itemview.FeedDetailContentViewBinder;
import com.pt.leo.ui.itemview.FeedDetailContentViewBinder.FeedDetailContentViewHolder;
import com.pt.leo.ui.itemview.FeedDetailDividerBinder;
import com.pt.leo.ui.itemview.FeedDetailHeaderViewBinder;
import com.pt.leo.ui.itemview.FeedDetailLikeEmojiViewBinder;
import com.pt.leo.ui.loader.LoaderLayout;
import com.pt.leo.ui.widget.FollowBtn;
import com.pt.leo.video.DetailScrollContainer;
import com.pt.leo.video.VideoPlayerView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import io.reactivex.disposables.CompositeDisposable;

import lib.recycler.binder.CommentClickListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import me.leo.ui.widget.recyclerview.AutoPlayRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedDetailItemFragment extends LazyLoadFragment {

    public static final String TAG = "FeedDetailFragment";
    public FeedCommentViewModel mViewModel;
    public FeedDetailContentViewHolder mContentViewHolder;
    public boolean mHasVideo;
    public boolean mAnimating;
    /**
     * Tells the video manager for the animation tag that this item is leaving; bindContentView
     * also installs it as the player's back-view click listener.
     */
    public final Runnable mVideoAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            VideoPlayerManager.forTag(mVideoAnimationTag).onExit(feedItem);
        }
    };

    /**
     * When true and the item has no comments, scheduleAutoPublish opens the comment editor on its
     * own shortly after loading starts.
     */
    public boolean mReplayDirectly;
    public boolean mIsListDetail;
    public FeedItem feedItem;

    public String mVideoAnimationTag;
    public String mVideoPlayerTag;
    @BindView(R.id.gesture_container)
    @Nullable
    public DetailScrollContainer mGestureContainer;

    @BindView(R.id.feed_detail_content_view)
    @Nullable
    public ViewGroup mFeedDetailContentView;

    @BindView(R.id.top_bar)
    @Nullable
    public QMUITopBarLayout mTopBar;

    public View mTopBarTitleView;
    public AutoPlayRecyclerView mRecyclerView;
    public SimpleDraweeView mAuthorAvatar;
    public TextView mAuthorName;
    public FollowBtn mFollowBtn;
    public FeedDetailBottomBinder mBottomBinder;
    @BindView(R.id.feed_detail_bottom_menu)
    public LinearLayout mFeedDetailBottomLayout;
    @BindView(R.id.publish_comment_quick_reply)
    public ImageView mQuickReplyBtn;
    @BindView(R.id.publish_comment_edit)
    public TextView mPublishCommentText;

    public String mCommentKey;
    public int mFeedIndex;
    public CommentViewModel mCommentViewModel;
    public ProfileViewModel mFollowViewModel;

    /**
     * Handed to the share sheet so its subscriptions can be disposed together in onDestroy.
     */
    public final CompositeDisposable mDisposables = new CompositeDisposable();


    public String mCommentTopId;
    public int mEntrance;
    /**
     * Main-looper handler that posts mAutoPublishRunnable, so the delayed editor opening runs on
     * the UI thread.
     */
    public final android.os.Handler mHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    // Scroll distance after which the author bar replaces the title in the top bar
    private static final int COMMENT_SCROLL_THRESHOLDS_VALUE = 110;

    public String mParamUrl;
    public String mContentId;
    public String mTagId;

    public String mUrl;
    public View mTopBarRightView;
    public String mTag;
    public String mRef;
    public QuickReplyViewModel mQuickReplyViewModel;
    /**
     * Runs 300 ms after being posted, so it re-checks that the fragment is still attached and has
     * an activity. The editor opens only if the item still has zero comments and the view model is
     * not loading; going through onPublishCommentEdit also logs the edit-click event.
     */
    public Runnable mAutoPublishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDetached()) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            if (feedItem.commentCount == 0 && !mViewModel.isLoading()) {
                onPublishCommentEdit();
            }
        }
    };

    /**
     * Passing true shows the author bar and hides the plain title, and false does the reverse.
     * Layouts without a top bar are skipped; mTopBarTitleView is only created in initTopBar, which
     * runs only when mTopBar exists.
     */
    private void updateTopBarVisibility(boolean visible) {
        if (mTopBar != null) {
            mTopBarTitleView.setVisibility(visible ? View.VISIBLE : View.GONE);
            mTopBar.showTitleView(!visible);
        }
    }

    /**
     * Arguments are normally built by buildArguments and read back in onCreate through
     * readArguments.
     */
    public static FeedDetailItemFragment newInstance(@Nullable Bundle args) {
        FeedDetailItemFragment fragment = new FeedDetailItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Starts the detail loader for the current item and clears the comment loader's force-refresh
     * flag, which onFeedItemChanged sets to true. It then may schedule the automatic comment
     * editor.
     */
    private void loadExtraDetailData() {
        Logger.log(TAG, "startLoadExtraDetailData");
        mViewModel.getDetailLoader(feedItem).load();
        mViewModel.getCommentLoader().setForceRefresh(false);
        scheduleAutoPublish();
    }

    /**
     * The flag is passed through to the content holder to say whether video loading should stop as
     * well as playback. Nothing happens for items without video or before the holder exists.
     */
    private void pauseVideo(boolean pauseVideoLoading) {
        if (mHasVideo) {
            if (mContentViewHolder != null) {
                Logger.log(TAG, "FeedDetailItemFragment#pauseVideo");
                mContentViewHolder.pauseVideo(pauseVideoLoading);
            }
        }
    }

    /**
     * Removing pending callbacks first means repeated calls, from onLazyInitView and
     * loadExtraDetailData, leave at most one post waiting.
     */
    private void scheduleAutoPublish() {
        if (mReplayDirectly && feedItem.commentCount == 0) {
            mHandler.removeCallbacks(mAutoPublishRunnable);
            mHandler.postDelayed(mAutoPublishRunnable, 300);
        }
    }

    private void resetContentVisibility() {
        updateContentVisibility(false);
    }

    /**
     * Acts only for video items while the fragment is visible and the content holder has been
     * bound.
     */
    private void updateContentVisibility(boolean visible) {
        if (mHasVideo && isVisible()) {
            if (mContentViewHolder != null) {
                mContentViewHolder.onContentVisible(visible);
            }
        }
    }

    /**
     * Binds the bottom bar and keys the comment draft by feed id, so the input shows any saved
     * draft text for this item; a null draft clears the field. onFeedItemChanged calls this again,
     * which adds an observer for the new item's key.
     */
    private void bindPublishComment() {
        mBottomBinder.bind(feedItem, this);
        mCommentKey = mViewModel.getFeedId();
        CommentDraftStore.INSTANCE.getDraft(mCommentKey).observe(this, new Observer<CommentCache>() {
            @Override
            public void onChanged(CommentCache commentCache) {
                if (commentCache != null) {
                    mPublishCommentText.setText(commentCache.getText());
                } else {
                    mPublishCommentText.setText("");
                }
            }
        });
    }

    /**
     * Called in onCreate and again by onFeedItemChanged after new keys are merged in. The bundle
     * must carry a feed_item, because mHasVideo and mEntrance read it without a null check.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mUrl = bundle.getString("param_url");
            mContentId = bundle.getString("content_id");

            feedItem = bundle.getParcelable("feed_item");
            // A negative index leaves the previous mFeedIndex in place, and onFeedItemChanged then
            // writes that value back onto the new item.
            if (feedItem != null && feedItem.indexInFeedRepo >= 0) {
                mFeedIndex = feedItem.indexInFeedRepo;
            }

            mCommentTopId = bundle.getString("comment2_top_id");
            mVideoAnimationTag = bundle.getString("video_animation_tag");
            // Video mode needs both video info and item type 0; it also selects the layout in
            // getLayoutResId and gates pausing and visibility updates.
            mHasVideo = feedItem.videoInfo != null && feedItem.getType() == 0;
            mVideoPlayerTag = bundle.getString("video_player_tag", null);
            mReplayDirectly = bundle.getBoolean("replay_directly", false);
            mIsListDetail = bundle.getBoolean("is_list_detail", false);
            mTag = bundle.getString("tag", null);
            mRef = bundle.getString("ref", null);
            mParamUrl = bundle.getString("param_url");
            mTagId = bundle.getString("tagId");
            mEntrance = feedItem.entranceType;

        }
    }

    /**
     * Fills the author bar with avatar and name. The follow button is hidden when the author is
     * the signed-in user; otherwise follow is called on mFollowViewModel and the author's follow
     * status is observed to keep the button in step. A null item or author leaves the bar
     * untouched.
     */
    private void bindTopBarView(FeedItem feedItem) {
        if (feedItem == null) {
            Log.e(TAG, "error when bindTopbarView, feedItem null");
            return;
        }
        if (feedItem.author == null) {
            Log.e(TAG, "error when bindTopbarView, feedItem.author null");
            return;
        }
        if (mAuthorAvatar != null && !TextUtils.isEmpty(feedItem.author.authorAvatarUrl)) {
            mAuthorAvatar.setImageURI(feedItem.author.authorAvatarUrl);
        }
        if (mAuthorName != null) {
            mAuthorName.setText(feedItem.author.authorName);
        }
        if (mFollowBtn != null) {
            if (UserManager.getInstance().isCurrentUser(feedItem.author.userId)) {
                mFollowBtn.setVisibility(View.GONE);
            } else {
                mFollowViewModel.follow(feedItem.author.userId);
                FollowManager.getInstance().getFollowStatus(feedItem.author.userId).observe(FeedDetailItemFragment.this, integer -> {
                    mFollowBtn.bindStatus(feedItem.author.userId, integer, mFollowViewModel);
                });
            }
        }
    }


    /**
     * Holds only the item, its id and its detail path. When merged into existing arguments by
     * onFeedItemChanged, older keys such as the animation tag and flags are kept.
     */
    public static Bundle buildArguments(FeedItem item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("feed_item", item);
        bundle.putString("content_id", item.id);
        bundle.putString("param_url", NavigationHelper.getFeedDetailPath(item));
        return bundle;
    }

    /**
     * A BaseSupportActivity pops this page or finishes; any other activity is finished directly.
     */
    private void exitPage() {
        if (getActivity() instanceof BaseSupportActivity) {
            ((BaseSupportActivity) getActivity()).popOrFinish();
        } else {
            getActivity().finish();
        }
    }

    /**
     * The page_type 18 and page_theme normal match the values passed to the comment dialog in
     * showCommentDialog.
     */
    public Map<String, String> buildStatParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page_theme", "normal");
        params.put("page_type", String.valueOf(18));
        params.put("content_id", feedItem.id);
        params.put("topic_id", feedItem.getStringTopicId());
        return params;
    }

    /**
     * Creates the content holder over the content view. bindContent returns whether an enter
     * animation is running, stored in mAnimating; its end callback clears that flag and loads the
     * extra data. Play state and page-number updates are then routed to the holder and player.
     */
    private void bindContentView() {
        if (mFeedDetailContentView != null) {
            mContentViewHolder = new FeedDetailContentViewHolder(mFeedDetailContentView, feedItem.getType(), feedItem, mViewModel, mEntrance, getPageTag());
            mAnimating = mContentViewHolder.bindContent(feedItem, mViewModel, mVideoAnimationTag, new Runnable() {
                @Override
                public void run() {
                    onVideoAnimationEnd();
                }
            });
            if (mViewModel != null) {
                mViewModel.getPlayStateLive().observe(this, state -> {
                    mContentViewHolder.onPlayStateChanged(state);
                });
            }
            mViewModel.getPageNumberLive().observe(FeedDetailItemFragment.this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    if (mFeedDetailContentView != null && mContentViewHolder.videoHolder != null) {
                        final VideoPlayerView videoPlayerView = mContentViewHolder.videoHolder.playerView;
                        if (videoPlayerView != null) {
                            videoPlayerView.setIsDetail(true);
                            videoPlayerView.setBackViewClickListener(mVideoAnimationRunnable);
                            // The emitted page-number value becomes the player height; assigning
                            // the params again makes the view lay itself out with it.
                            videoPlayerView.getLayoutParams().height = integer;
                            videoPlayerView.setLayoutParams(videoPlayerView.getLayoutParams());
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets up back and share buttons, then inflates the author bar hidden and adds it to the top
     * bar; updateTopBarVisibility reveals it on scroll. Tapping the avatar or name opens the
     * author's profile.
     */
    private void initTopBar(View view) {
        mTopBar.addLeftImageButton(R.drawable.arrow_left_toolbar_icon, R.id.top_bar_btn_back).setOnClickListener(view1 -> {
            // The video manager is told of the exit before the page is popped, matching
            // onBackPressedSupport.
            VideoPlayerManager.forTag(mVideoAnimationTag).onExit(feedItem);
            FragmentActivity act = getActivity();
            if (act instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) act;
                activity.popOrFinish();
            }

        });
        mTopBar.setTitle(R.string.feed_detail_page).setTypeface(Typeface.DEFAULT_BOLD);
        mTopBar.updateBottomDivider(0, 0, 0, 0);
        mTopBarRightView = mTopBar.addRightImageButton(R.drawable.icon_share, R.id.top_bar_btn_more);
        mTopBarRightView.setOnClickListener(view1 -> {
            FeedItem item = feedItem;
            if (item == null) {
                return;
            }
            ShareHelper.showShareSheet(Objects.requireNonNull(getActivity()), mDisposables, item, new ShareCallback(this, item));
        });

        mTopBarTitleView =
                LayoutInflater.from(view.getContext()).inflate(R.layout.feed_detail_page_title_layout, mTopBar, false);
        mAuthorAvatar = mTopBarTitleView.findViewById(R.id.author_avatar);
        mAuthorName = mTopBarTitleView.findViewById(R.id.author_name);
        mFollowBtn = mTopBarTitleView.findViewById(R.id.author_follow);
        mTopBarTitleView.setVisibility(View.GONE);
        // The author bar is as tall as the feed_detail_top_bar_height dimension and as wide as its
        // content.
        mTopBar.addLeftView(mTopBarTitleView, R.id.top_bar_btn_more,
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getContext().getResources().getDimensionPixelOffset(R.dimen.feed_detail_top_bar_height)));

        mAuthorAvatar.setOnClickListener(view1 -> NavigationHelper.openUserContent(getContext(), feedItem.author.userId));

        mAuthorName.setOnClickListener(view1 -> NavigationHelper.openUserContent(getContext(), feedItem.author.userId));
    }

    /**
     * The view model is deactivated before super runs, and video playback pauses without stopping
     * its loading.
     */
    @Override
    public void onSupportInvisible() {
        if (mViewModel != null) {
            mViewModel.setActive(false);
        }
        super.onSupportInvisible();
        pauseVideo(false);
        if (mContentViewHolder != null) {
            mContentViewHolder.onPause();
        }
    }

    /**
     * Without an animation tag there is no enter animation, so auto-publish is scheduled now; with
     * one it is scheduled through loadExtraDetailData once the animation ends.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        bindTopBarView(feedItem);
        setupLoaderLayout(false);
        if (mVideoAnimationTag == null) {
            scheduleAutoPublish();
        }
    }

    /**
     * Content visibility is only reset once data has loaded; every call also logs a content detail
     * exposure event for this item.
     */
    @Override
    public void onSupportVisible() {
        if (mViewModel != null) {
            mViewModel.setActive(true);
        }
        super.onSupportVisible();
        if (isLoaded()) {
            resetContentVisibility();
        }
        if (mContentViewHolder != null) {
            mContentViewHolder.onResume();
        }

        Map<String, String> params = new HashMap<>();
        params.put("content_id", feedItem.id);
        Analytics.logEventWithParams(hostContext, "content_detail_exposure", params);
    }

    /**
     * Runs only under a FeedDetailRootFragment. If the root is a list detail or its entrance is
     * 20, and this item equals the root's current item, the root's item is pushed to the video
     * manager; the transition back then runs in every case.
     */
    private void updateParentFeedItem(FeedItem feedItem) {
        if (getParentFragment() instanceof FeedDetailRootFragment) {
            FeedDetailRootFragment rootFragment = (FeedDetailRootFragment) getParentFragment();
            boolean same = feedItem.equals(rootFragment.getCurrentFeedItem());
            int fragmentEntrance = rootFragment.getFragmentEntrance();
            if ((rootFragment.isListDetail() || fragmentEntrance == 20) && same) {
                VideoPlayerManager.forTag(mVideoAnimationTag).updateFeedItem(rootFragment.getCurrentFeedItem());
            }

            VideoPlayerManager.forTag(mVideoAnimationTag).transitionBack(getContext(), feedItem, rootFragment.isSwipedBack());
        }
    }

    @Override
    public boolean isAutoPlayEnabled() {
        return mHasVideo;
    }

    /**
     * With mIsListDetail and mHasVideo both true, neither branch runs and extra data waits for
     * setPageSelected or the animation end. With false and true both run, and with true and false
     * only the extra data loads.
     */
    @Override
    public void loadData2() {
        Logger.log(TAG, "lazy init...");
        showLoader();
        if (!mIsListDetail || !mHasVideo) {
            Logger.log(TAG, "load extra data in lazy init...");
            loadExtraDetailData();
        }
        if (!mIsListDetail && mHasVideo) {
            resetContentVisibility();
        }
    }

    @Override
    public int getLayoutResId() {
        return mHasVideo ? R.layout.fragment_feed_detail_video : R.layout.fragment_feed_detail;
    }

    /**
     * Returns the same detail loader that loadExtraDetailData starts.
     */
    @Override
    public DataSource createLoader() {
        return mViewModel.getDetailLoader(feedItem);
    }

    @Override
    public boolean onBackPressedSupport() {
        VideoPlayerManager.forTag(mVideoAnimationTag).onExit(feedItem);
        return super.onBackPressedSupport();
    }

    /**
     * Acts only when both the old and the new item have video info. The player's item is cleared,
     * arguments are replaced and re-read, and the saved feed index is restored. Content is then
     * rebound, and the view model, list, comments and bottom bar are refreshed for the new item.
     */
    public void onFeedItemChanged(FeedItem feedItem) {
        if (this.feedItem.videoInfo == null || feedItem.videoInfo == null) {
            return;
        }
        if (mContentViewHolder != null) {
            mContentViewHolder.onPause();
        }
        VideoPlayerManager.forTag(mVideoAnimationTag).setFeedItem(null);
        Bundle bundle = FeedDetailItemFragment.buildArguments(feedItem);
        getArguments().putAll(bundle);
        readArguments();
        this.feedItem.indexInFeedRepo = mFeedIndex;
        pauseVideo(false);
        bindContentView();
        VideoPlayerManager.forTag(mVideoAnimationTag).setFeedItem(this.feedItem);
        updateContentVisibility(true);
        mViewModel.loadItem(this.feedItem, null);
        refreshData();
        // Set after refreshData so the comment list reloads; loadExtraDetailData sets it back to
        // false.
        mViewModel.getCommentLoader().setForceRefresh(true);
        bindPublishComment();
        if (mVideoAnimationTag != null) {
            VideoPlayerManager.forTag(mVideoAnimationTag).bindView(this.feedItem, mFeedDetailContentView);
        }
    }

    /**
     * Pull-to-refresh is turned off and load mode is set to 0. The scroll listener drives the top
     * bar swap and the view model's enabled flag.
     */
    @Override
    public void onLoaderLayoutBound(@NonNull LoaderLayout loaderLayout) {
        super.onLoaderLayoutBound(loaderLayout);
        loaderLayout.setRefreshEnabled(false);
        loaderLayout.setLoadMode(0);
        mRecyclerView = loaderLayout.findViewById(R.id.recycler_view);
        if (mGestureContainer != null) {
            mGestureContainer.setup(mViewModel, mRecyclerView, mFeedDetailContentView);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Sums every vertical delta since the listener was attached, so it approximates the
            // list's scroll offset; it is not reset when the item changes.
            public int totalScrollY = 0;
            public int threshold = COMMENT_SCROLL_THRESHOLDS_VALUE;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalScrollY += dy;
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager == null) {
                    updateTopBarVisibility(false);
                    return;
                }
                // Once the first item has scrolled off, the author bar is shown at once. While
                // item 0 is on screen it shows only past the 110 threshold: scrolling 80 then 40
                // down gives 120 and shows it, and scrolling 30 back up gives 90 and hides it.
                if (linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                    updateTopBarVisibility(true);
                    return;
                }
                View view = linearLayoutManager.findViewByPosition(0);
                if (view == null) {
                    updateTopBarVisibility(false);
                    return;
                } else {
                    updateTopBarVisibility(totalScrollY > threshold);
                }
                // Reached only when item 0 is on screen; the view model is enabled only when the
                // list cannot scroll further up, meaning it is at the top.
                mViewModel.setEnabled(!mRecyclerView.canScrollVertically(-1));

            }
        });
    }

    /**
     * Observers close the page when loading has finished, open the comment dialog when the loading
     * flag turns true, and open the reply view for a clicked comment. Content is bound last, after
     * onViewCreated has built the views and view model.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel.getFinishedLive().observe(this, (Boolean finished) -> {
            if (finished) {
                exitPage();
            }
        });

        mViewModel.getLoadingLive().observe(this, (Boolean loading) -> {
            if (loading) {
                publishComment();
            }

        });

        mViewModel.commentClickEvent.observeEvent(this, (Comment comment) -> {
            NavigationHelper.showCommentReplyFragment((BaseActivity) getContext(),
                    mViewModel.getEntranceType(),
                    null,
                    comment,
                    mViewModel.getCurrentItem(),
                    true);
        });
        bindContentView();
    }

    /**
     * Delivered on the main thread; only an event whose item id matches this page's item notifies
     * the comment loader.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComment(FeedEvents.CommentPostedEvent event) {
        if (event != null ) {
            if (TextUtils.equals(event.getFeedItem().id, feedItem.id)) {
                mViewModel.getCommentLoader().onCommentPosted();
            }
        }
    }

    /**
     * Arguments are read before onViewCreated, whose view model factories use mContentId,
     * mCommentTopId, mEntrance and the other fields. EventBus registration here is undone in
     * onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("FeedDetail");
        readArguments();
        EventBus.getDefault().register(this);
    }

    /**
     * The parent and video manager are updated before disposables are released and listeners
     * unregistered. mBottomBinder is created in onViewCreated, so this expects the view to have
     * been created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        updateParentFeedItem(feedItem);
        VideoPlayerManager.forTag(mVideoAnimationTag).clearFeedItem(feedItem);
        mDisposables.dispose();
        mBottomBinder.unregisterEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tapping the comment field opens the full dialog, not quick reply, and logs the click with
     * the page stat params.
     */
    @OnClick(R.id.publish_comment_edit)
    public void onPublishCommentEdit() {
        publishComment();
        Analytics.logEventWithParams(hostContext, "comment_edit_click", buildStatParams());
    }

    @OnClick(R.id.publish_comment_quick_reply)
    public void onPublishCommentQuickReply() {
        showCommentDialog(true);
        Analytics.logEventWithParams(hostContext, "comment_quick_reply_btn_click", buildStatParams());
    }

    /**
     * Re-registers this item with the video manager each time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        VideoPlayerManager.forTag(mVideoAnimationTag).setFeedItem(feedItem);
    }

    public void onEnterAnimationFinished() {
        Logger.log(TAG, "onEnterAnimationFinished");
    }

    /**
     * Clears mAnimating so setPageSelected no longer skips loading, then starts the extra data it
     * held back.
     */
    private void onVideoAnimationEnd() {
        Logger.log(TAG, "onVideoAnimationEnd");
        mAnimating = false;
        loadExtraDetailData();
    }

    /**
     * Binds views, then builds view models; the factories capture fields set by readArguments. The
     * view model's action event swaps in a new item through onFeedItemChanged, and a bound
     * animation tag attaches the content view to the video manager.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mCommentViewModel = ViewModelProviders.of(this).get(CommentViewModel.class);
        mFollowViewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        mViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The factory ignores modelClass, and the provider keeps one instance per fragment
                // store, so this constructor runs once per fragment.
                return (T) new FeedCommentViewModel(mContentId, feedItem, mCommentTopId, mEntrance, mParamUrl, mTagId);
            }
        }).get(FeedCommentViewModel.class);
        mViewModel.getExtraParams().put("ref", mRef);
        mViewModel.getExtraParams().put("tag", mTag);
        mViewModel.actionEvent.observeEvent(this, this::onFeedItemChanged);
        if (mTopBar != null) {
            initTopBar(view);
        }

        mBottomBinder = new FeedDetailBottomBinder(mFeedDetailBottomLayout, mViewModel);
        bindPublishComment();
        if (mVideoAnimationTag != null) {
            VideoPlayerManager.forTag(mVideoAnimationTag).bindView(this.feedItem, mFeedDetailContentView);
        }
        mQuickReplyViewModel = ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new QuickReplyViewModel(feedItem);
            }
        }).get(QuickReplyViewModel.class);
        mQuickReplyViewModel.refresh();
    }

    @Override
    public String getPageTag() {
        // The hash code makes the tag differ between fragment instances, keeping each page's
        // binders and player apart.
        return "FeedDetail_" + hashCode();
    }


    @Override
    public boolean isRefreshable() {
        return true;
    }


    /**
     * Registers a binder for each row kind in the detail list, from header and emoji rows to
     * comments, ads, divider, empty and loading rows. A tapped comment opens the reply view with
     * the current item and its entrance type.
     */
    @Override
    public MultiTypeAdapter createAdapter() {
        final CommentClickListener<Comment> commentClickListener = (view1, comment, position) -> {
            AccountManager.getInstance().logout();
            FeedItem item = feedItem;
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                NavigationHelper.showCommentReplyWithItem(activity,
                        item.entranceType,
                        null,
                        comment,
                        item);
            }
        };

        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(new FeedDetailHeaderViewBinder(mFollowViewModel, mEntrance));
        adapter.register(new FeedDetailLikeEmojiViewBinder(mViewModel));
        adapter.register(new FeedDetailRelatedContainerAdapter(mViewModel));
        adapter.register(new FeedDetailContentViewBinder(mViewModel, feedItem.getType(), mEntrance, mVideoAnimationTag, getPageTag()));
        adapter.register(new CommentAdapter(getContext(), mViewModel, this, mCommentViewModel, commentClickListener));
        adapter.register(new CommentAdAdapter(getContext()));
        adapter.register(new FeedDetailDividerBinder());
        adapter.register(new EmptyAdapter(getContext(), getResources().getString(R.string.no_comments_empty),
                ResourceUtil.resolveDrawable(getContext(), R.attr.emotion_expression_face, R.drawable.emotion_face_primary)));
        adapter.register(new LoadingBinder(getContext()));

        return adapter;
    }

    public void showCommentDialog(boolean quickReply) {
        // The 18 and normal arguments match the page_type and page_theme in buildStatParams.
        CommentPublishDialog.Companion.show(getChildFragmentManager(), this.feedItem, null, 18, "normal", true, quickReply);
    }

    public void publishComment() {
        showCommentDialog(false);
    }

    /**
     * Selection loads extra data unless an enter animation is running, whose end loads it instead,
     * and resets content visibility. Deselection pauses video and also stops its loading unless
     * the parent's current item equals this one.
     */
    public void setPageSelected(boolean selected) {
        Logger.log(TAG, "setPageSelected :" + selected);
        if (selected) {
            if (mViewModel != null && feedItem != null) {
                if (!mAnimating) {
                    loadExtraDetailData();
                }
                resetContentVisibility();
            }
        } else {
            FeedDetailRootFragment pf = (FeedDetailRootFragment) getParentFragment();
            boolean viewFeedItemEqual = pf != null && pf.getCurrentFeedItem() != null && pf.getCurrentFeedItem().equals(feedItem);
            pauseVideo(!viewFeedItemEqual);
        }
    }
}
