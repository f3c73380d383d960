/*
 * Binds one full-screen page of a vertical video feed and drives its playback through a
 * VideoPlayController. bind(item, actions) fills the views, wires clicks to VideoItemActions,
 * subscribes to the comment count and visibility state, and registers on EventBus. The first bind
 * in a given RecyclerView hides the page's own views and hands the item to a transition animator;
 * later binds attach a player view directly. The PageLifecycle callbacks (onActive, onLeave,
 * onParentViewPause/Resume, onReActive) start and stop playback and feed-data observation.
 * dialogCount, kept from dismiss events, holds playback while dialogs are open, and onRecycled
 * drops the observers.
 */
package com.pt.leo.ui.vertical;

import android.animation.LayoutTransition;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.livedata.LiveData2;
import com.google.android.exoplayer2.ui.TimeBar;
import app.analytics.Analytics;
import app.repository.CommentActions;
import app.emoji.EntryType;
import app.emoji.EmojiPopupManager;
import app.ui.base.BaseActivity;
import app.comment.dialog.CommentPublishDialog;
import app.comment.dialog.QuickReplyDialog;
import app.feed.binding.ExposureTrackViewHolder;
import app.feed.vertical.VerticalItem;
import app.feed.vertical.VerticalViewModel;
import app.feed.vertical.FeedDataSource;
import app.feed.vertical.VideoItemActions;
import app.feed.vertical.VideoShareListener;
import app.feed.vertical.PagedFeedDataSource;
import app.feed.vertical.LiveFeedDataSource;
import app.feed.vertical.PageLifecycle;
import app.client.main.ui.vertical.VideoPlayController;
import app.util.ResourceUtil;
import app.util.Logger;
import app.util.NumberFormatter;
import app.util.AppSettings;
import app.base.util.DensityUtil;
import app.video.transition.VideoPlayerManager;
import app.video.transition.VideoAnimator2;
import app.storage.db.FeedEvents;
import app.imageviewer.ImageLoader;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.model.Video;
import com.pt.leo.ui.itemview.ContentLikeButtonBinder;
import com.pt.leo.video.VideoPlayerView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoViewHolder extends ExposureTrackViewHolder
        implements PageLifecycle, VideoPlayerView.PlayerEventListener, TimeBar.OnScrubListener {

    /**
     * Token for the delayed buffering-indicator task, so cancelShowPlayTask can drop it; it
     * matches only messages on this holder's own handler.
     */
    public static final Object TOKEN_SHOW_PLAY = new Object();
    /**
     * Token for the delayed topic-guide task queued in onActive; hideTopicGuide removes it.
     */
    public static final Object TOKEN_TOPIC_GUIDE = new Object();

    // video
    @BindView(R.id.click_layout) public View clickLayout;
    // comment
    @BindView(R.id.comment_area) public LinearLayout commentArea;
    /**
     * Optional in the layout; whether it is present picks the feed data source in the constructor
     * and gates every comment-list step.
     */
    @Nullable @BindView(R.id.comment_frame) public CommentFrame commentFrame;
    @BindView(R.id.god_comment) public GodCommentView godCommentView;


    @BindView(R.id.video_desc) public TextView videoDescTv;
    @BindView(R.id.author_avatar_img) public SimpleDraweeView authorAvatarImg;
    @BindView(R.id.follow_btn) public ImageView followBtn;
    @BindView(R.id.comment_tv) public TextView commentTv;
    @BindView(R.id.share_tv) public TextView shareTv;

    /**
     * Optional; the scrub callbacks hide and restore it only when it exists.
     */
    @Nullable @BindView(R.id.danmu_comment_layout) public View mDanmuCommentLayout;
    @BindView(R.id.comment_edit) public EditText mCommentEdit;
    @BindView(R.id.comment_publish) public TextView mCommentPublishBtn;
    @BindView(R.id.danmu_btn) public ImageView mDanmuBtn;
    /**
     * Inflated from timeBarStub on the first scrub start and null until then, which is why
     * onScrubMove checks it.
     */
    public TimeBarHintView timeBarHintView;

    @Nullable @BindView(R.id.topic_guide_stub) public ViewStub mTopicGuideStub;
    /**
     * Inflated from mTopicGuideStub the first time showTopicGuide runs.
     */
    public TopicGuideAnimationView topicGuideView;
    @BindView(R.id.topic_info_btn) public TopicInfoView topicInfoBtn;
    @BindView(R.id.timebar_stub) public ViewStub timeBarStub;
    @BindView(R.id.related_video) public RelatedVideoView relatedVideoView;
    @BindView(R.id.related_video_container) public View relatedVideoContainer;
    public static final String TAG = "VideoViewHolder";

    public final String sourceName;
    public final String pageName;
    /**
     * Key for looking up the VideoAnimator2 that runs the first-bind transition; also handed to
     * the play controller.
     */
    public final String playerTag;
    public final int feedType;
    public final LifecycleOwner lifecycleOwner;
    /**
     * The RecyclerView; it carries the first-bind tag, so the tag is shared by every holder in
     * that list.
     */
    public final View containerView;
    public final ContentLikeButtonBinder likeButtonBinder;
    public final LayoutInflater layoutInflater;
    public final VerticalViewModel viewModel;

    @NonNull
    public final VideoPlayController playController;
    /**
     * Handed to the comment sheet so that closing it calls startVideo(false), which resumes
     * without rewinding.
     */
    public final DialogInterface.OnDismissListener dismissListener;

    /**
     * Replaced on every full bind with the live count for the current item; commentCountObserver
     * is a single instance reused across binds and removed in unregisterListeners.
     */
    public LiveData2<Long> commentCountLiveData;
    public final Observer<Long> commentCountObserver;

    public FeedDataSource feedDataSource;
    public VideoItemActions videoItemActions;
    public VerticalItem verticalItem;
    /**
     * Created without a Looper, so it runs on the looper of the thread that builds the holder; all
     * delayed tasks and payload notifications go through it.
     */
    public Handler handler = new Handler();
    /**
     * Set to true in onActive; onRenderedFirstFrame clears it, so onEventUpdate fires once per
     * activation.
     */
    public boolean firstFramePending = true;

    /**
     * True from onActive or onReActive until onLeave; onDialogShown ignores events while it is
     * false.
     */
    public boolean active = false;
    // 用于某些场景弹出Dialog后, 不需要走Page的Resume逻辑
    public int dialogCount = 0;

    public VideoViewHolder(@NonNull View itemView, VerticalViewModel viewModel, RecyclerView recyclerView,
            RecyclerView.RecycledViewPool recycledViewPool, int feedType,
            int pageSource, String playerTag, String sourceName, String pageName, CompositeDisposable disposables) {
        super(itemView);
        this.viewModel = viewModel;
        this.containerView = recyclerView;
        this.feedType = feedType;
        this.playerTag = playerTag;
        this.pageName = pageName;
        this.sourceName = sourceName;
        this.lifecycleOwner = ResourceUtil.getLifecycleOwner(itemView.getContext());
        this.layoutInflater = LayoutInflater.from(itemView.getContext());
        this.playController = new VideoPlayController(viewModel, pageSource, sourceName,
                playerTag, pageName, this, this, this);
        // Must run before the like binder, the layout transition and the observers below, because
        // they read the bound views.
        ButterKnife.bind(this, itemView);

        // Stats handed to the like button binder; the same page values are written by
        // putStatExtras.
        Map<String, String> bizStats = new HashMap<>();
        bizStats.put("page_theme", "small");
        bizStats.put("page_type", String.valueOf(20));
        likeButtonBinder = new ContentLikeButtonBinder(clickLayout, disposables,
                R.drawable.ic_video_list_comment_like, R.drawable.ic_video_list_comment_liked,
                R.color.feed_bottom_like_button_text_color,
                EntryType.Type.TYPE_VERTICAL,
                EmojiPopupManager.DEFAULT,
                bizStats);

        // 适配高斯模糊buffering的动画
        LayoutTransition commentTransition = new LayoutTransition();
        // Lets size changes inside the comment area also animate its parent views.
        commentTransition.setAnimateParentHierarchy(true);
        commentArea.setLayoutTransition(commentTransition);

        // Sharing one pool lets the comment lists of different pages reuse each other's item
        // views.
        if (commentFrame != null) {
            commentFrame.setRecycledViewPool(recycledViewPool);
        }

        dismissListener = dialog -> resumePlayback();

        // Writes the new count back into the feed item so that later rebinds see it. It shows the
        // formatted count, or the default label when the count is 0 or less.
        commentCountObserver = new Observer<Long>() {
            @Override
            public void onChanged(Long count) {
                if (verticalItem != null && verticalItem.getFeedItem() != null) {
                    // 更新数据Model
                    verticalItem.getFeedItem().commentCount = count;
                }
                commentTv.setText(count > 0 ? NumberFormatter.format(count) :
                        commentTv.getContext().getResources().getString(R.string.vertical_comment_default));
            }
        };

        // Pages without a comment list use a LiveFeedDataSource; pages with one use a
        // PagedFeedDataSource.
        if (this.commentFrame == null) {
            feedDataSource = new LiveFeedDataSource();
        } else {
            feedDataSource = new PagedFeedDataSource();
        }

        // Subscribed once per holder, not per bind; the button image follows the shared danmu
        // switch that onDanmuBtnClicked flips.
        viewModel.danmuEnabled.subscribe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                mDanmuBtn.setImageResource(aBoolean ? R.drawable.danmu_enable_btn_on : R.drawable.danmu_enable_btn_off);
            }
        });
        // The edit box never takes focus, so a tap reaches onCommentEditClicked, which opens the
        // publish dialog; the inline publish button stays hidden.
        mCommentEdit.setFocusable(false);
        mCommentPublishBtn.setVisibility(View.GONE);
    }

    private void setFirstBindTag() {
        // Marks the container so that every later bind in this RecyclerView skips the entry
        // transition.
        containerView.setTag(R.id.first_bind_tag, true);
    }

    /**
     * Starts observing feed data for the item. Each payload is posted to the handler and delivered
     * as notifyItemChanged with that payload, which the adapter routes to updateState, updateItem
     * or refreshItem.
     */
    private void loadFeedDataAndNotify(final VerticalItem item) {
        if (feedDataSource == null) {
            return;
        }
        // Read once, when observing starts, and reused for every later payload of this
        // observation.
        final int adapterPosition = getAdapterPosition();
        feedDataSource.observe(lifecycleOwner, videoItemActions, item,
                itemPayload -> {
                    // Posting runs the notification after the data callback has returned. It is
                    // skipped if the item view is no longer inside a PageRecyclerView with an
                    // adapter.
                    handler.post(() -> {
                        ViewParent parent = itemView.getParent();
                        if (parent instanceof PageRecyclerView) {
                            PageRecyclerView recyclerView = (PageRecyclerView) parent;
                            RecyclerView.Adapter adapter = recyclerView.getAdapter();
                            // 回调中传入payload
                            if (adapter != null) {
                                adapter.notifyItemChanged(adapterPosition, itemPayload);
                            }
                        }
                    });
                    // The callback returns a value, and nothing uses it.
                    return null;
                });
    }

    private void releaseFeedData() {
        // Nothing has been observed before the first full bind, so there is nothing to release.
        if (verticalItem == null) {
            return;
        }
        if (feedDataSource != null) {
            feedDataSource.unobserve(lifecycleOwner);
        }
    }

    /**
     * Removes any queued message with the same token before queuing, so at most one task per token
     * is pending. For example, two buffering states 300 ms apart leave a single task, due 400 ms
     * after the second one. The token in message.obj is what removeCallbacksAndMessages matches.
     */
    private void postDelayedWithToken(Runnable runnable, Object token, long delay) {
        handler.removeCallbacksAndMessages(token);
        Message message = Message.obtain(handler, runnable);
        message.obj = token;
        handler.sendMessageDelayed(message, delay);
    }

    private void cancelShowPlayTask() {
        handler.removeCallbacksAndMessages(TOKEN_SHOW_PLAY);
    }

    private void resumePlayback() {
        // Resumes from the current position; only the startVideoWithSeek path rewinds.
        startVideo(false);
    }

    private void showTopicGuide() {
        // Only items that have a topic get the guide.
        if (verticalItem == null || verticalItem.getTopic() == null) {
            return;
        }
        if (mTopicGuideStub != null) {
            if (topicGuideView == null) {
                // Inflated on first use and reused afterwards.
                topicGuideView = (TopicGuideAnimationView) mTopicGuideStub.inflate();
            }
            topicGuideView.playGuide();
            // 记录显示过话题引导
            AppSettings.markTopicGuideShown();
        }
    }

    /**
     * 开始视频播放, rewind 为 true 时从头播放
     */
    private void startVideo(boolean rewind) {
        // 如果正在播放或者正在加载中就不做任何事
        if ((playController.isPlaying() || playController.isBuffering())
                && !playController.canRestart()) {
            Logger.debug(TAG, "start video, isPlaying or buffering, skip");
            return;
        }
        // 使用用户点击的状态
        if (playController.isUserPaused()) {
            // 用户手动暂停不做其他操作
            playController.showPreview();
            Logger.debug(TAG, "start video, user pause, skip");
            return;
        }
        // 自动播放
        if (AppSettings.isAutoPlayEnabled()) {
            Logger.debug(TAG, "start video, auto play start");
            playController.startPlay();
            // 从头开始播放
            if (rewind) {
                playController.seekTo(0);
            }
        } else {
            Logger.debug(TAG, "start video, show preview");
            // 只显示Preview
            playController.showPreview();
        }
    }

    /**
     * Assumes an item with a feed item is bound; callers run only from click handlers that are set
     * up in bind.
     */
    private void putContentAndTopicIds(Map<String, String> params) {
        params.put("content_id", verticalItem.getFeedItem().id);
        params.put("topic_id", verticalItem.getFeedItem().getStringTopicId());
    }

    /**
     * Sets the bottom margins of the click layout and the comment area. With a related video and a
     * god comment they are 26.67dp and 13.33dp. With a related video and no god comment both are
     * 26.67dp. Without a related video both are 33.33dp. Values are converted to pixels first.
     */
    private void updateCommentAreaMargins(@Nullable FeedItem feedItem) {
        if (clickLayout == null || commentArea == null) return;
        if (feedItem == null) return;
        ViewGroup.MarginLayoutParams clickLayoutParams =
                (ViewGroup.MarginLayoutParams) clickLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams commentAreaMarginParams =
                (ViewGroup.MarginLayoutParams) commentArea.getLayoutParams();
        int standardMargin = DensityUtil.dpToPx(33.33f);
        int largeMargin = feedItem.hasGodComment() ?
                DensityUtil.dpToPx(13.33f) : DensityUtil.dpToPx(26.67f);
        int smallMargin = DensityUtil.dpToPx(26.67f);
        if (feedItem.hasRelatedVideo()) {
            clickLayoutParams.bottomMargin = smallMargin;
            commentAreaMarginParams.bottomMargin = largeMargin;
        } else {
            clickLayoutParams.bottomMargin = standardMargin;
            commentAreaMarginParams.bottomMargin = standardMargin;
        }
        clickLayout.setLayoutParams(clickLayoutParams);
        commentArea.setLayoutParams(commentAreaMarginParams);
    }

    public void updateShareCount(FeedItem feedItem) {
        if (shareTv != null) {
            Resources resources = shareTv.getResources();
            // A count of 0 or less shows the default share label instead of a number.
            shareTv.setText(feedItem.shareCount > 0 ?
                    NumberFormatter.format(feedItem.shareCount) :
                    resources.getString(R.string.vertical_share_default));
        }
    }

    /**
     * Only reveals views and never hides them: the description is hidden and the comment list is
     * shown only if it has entries. Auto-scroll starts only while the video is playing, and the
     * god comment is shown when the item has a best comment. The hiding is done by the full bind
     * before this runs.
     */
    private void updateCommentVisibility(VerticalItem item) {
        if (commentFrame != null) {
            videoDescTv.setVisibility(View.GONE);
            if (commentFrame.getCommentListSize() > 0) {
                commentFrame.setVisibility(View.VISIBLE);
            }
            if (playController.isPlaying()) {
                commentFrame.startAutoScroll();
            }
        }
        if (item.hasBestComment()) {
            godCommentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new map on each call, so callers such as onDanmuBtnClicked can add their own keys
     * without affecting other events.
     */
    private Map<String, String> buildTrackParams() {
        HashMap<String, String> params = new HashMap<>();
        putStatExtras(params);
        putContentAndTopicIds(params);
        return params;
    }

    private boolean isFirstBindTagged() {
        Object o = containerView.getTag(R.id.first_bind_tag);
        // A missing tag counts as not yet bound.
        return o != null && (boolean) o;
    }

    private void hideTopicGuide() {
        if (topicGuideView != null) {
            topicGuideView.stopGuide();
            topicGuideView.setVisibility(View.GONE);
        }
        handler.removeCallbacksAndMessages(TOKEN_TOPIC_GUIDE);
    }

    private boolean isPlayingTagged() {
        // These view tags are set outside this class; a missing tag reads as false.
        Object o = itemView.getTag(R.id.content_playing_tag);
        return o != null && (boolean) o;
    }

    private boolean isPausedTagged() {
        Object o = itemView.getTag(R.id.content_paused_tag);
        return o != null && (boolean) o;
    }

    /**
     * While any of these tags is set, playback end does not auto-advance, and pause or leave pass
     * false to the controller.
     */
    private boolean isUserBusy() {
        return isPausedTagged() || isPlayingTagged()
                || likeButtonBinder.isLikeViewTagged() || likeButtonBinder.isLikeImageTagged();
    }

    /**
     * Matches by id, so an event carrying a different instance of the same item still matches;
     * false when nothing is bound or the other item is null.
     */
    private boolean isSameItem(@Nullable FeedItem another) {
        DataItem dataItem = getFeedItem();
        if (dataItem == null) return false;
        return another != null && TextUtils.equals(another.id, dataItem.id);

    }

    @Override
    public void onRenderedFirstFrame() {
        // A rendered frame means buffering is over, so the queued buffering indicator is dropped.
        cancelShowPlayTask();
        Logger.debug(TAG, "onRenderFirstFrame");
        if (firstFramePending) {
            firstFramePending = false;
            // Fires once per activation, guarded by firstFramePending.
            videoItemActions.onEventUpdate(verticalItem);
        }
    }

    public void unregisterListeners(){
        if(commentCountLiveData != null && commentCountObserver != null){
            commentCountLiveData.unsubscribe(commentCountObserver);
        }
        // Guarded because EventBus rejects unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Light rebind that touches only the follow button and the comments; the payload path
     * updateItem uses it.
     */
    public void bind(final VerticalItem item) {
        updateFollowButton(item.getFollowState());
        bindComments(item);
    }

    public void bindComments(final VerticalItem item) {
        CommentFrame commentFrame = this.commentFrame;
        if (commentFrame != null) {
            commentFrame.setComments(item.getComments(), false);
            commentFrame.setReachedEnd(item.isCommentEnd());
        }
        // Runs after the comments are set, so the list-size check sees the new comments.
        updateCommentVisibility(item);
    }

    public void updateFollowButton(int followState) {
        int imageId = R.drawable.vertical_follow;
        // State 1 is following: it sets the following icon, and the button turns INVISIBLE,
        // keeping its layout space. Any other value, such as 0 from a null payload, shows the
        // follow button.
        if (followState == 1) {
            imageId = R.drawable.vertical_following;
        }
        followBtn.setImageResource(imageId);
        if (followState == 1) {
            followBtn.setVisibility(View.INVISIBLE);
        } else {
            followBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public FeedItem getFeedItem() {
        if (verticalItem != null) {
            return verticalItem.getFeedItem();
        }
        return null;
    }

    @Override
    public @Nullable
    DataItem.StatInfo getStatInfo2() {
        // Null until an item with a feed item is bound.
        if (verticalItem != null && verticalItem.getFeedItem() != null) {
            return verticalItem.getFeedItem().getStatInfo();
        }
        return null;
    }

    public void showContentViews() {
        // The opaque background returns once the page owns the player; hideContentViews makes it
        // transparent.
        itemView.setBackgroundColor(Color.BLACK);
        clickLayout.setVisibility(View.VISIBLE);
        commentArea.setVisibility(View.VISIBLE);
        relatedVideoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void trackItem() {
        super.trackItem();
        // Logs an extra exposure event, carrying the series and content ids, only for items that
        // have a related video.
        if (getFeedItem() != null && getFeedItem().hasRelatedVideo()) {
            Map<String, String> params = new HashMap<>();
            params.put("series_title", getFeedItem().relateInfo.title);
            params.put("series_id", getFeedItem().relateInfo.seriesId);
            params.put("content_id", getFeedItem().id);
            Analytics.logEventWithParams(itemView.getContext(), "vertical_related_videos_button_exposure", params);
        }
    }

    public void startVideoWithSeek() {
        startVideo(true);
    }


    @Override
    public void putStatExtras(@NonNull Map<String, String> params) {
        // Every event from this page carries the same fixed page stats.
        params.put("page_theme", "small");
        params.put("page_source", String.valueOf(20));
        params.put("page_type", String.valueOf(20));
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Fed by the view model's visible-state observer set up in bind.
        this.visible = isVisible;
    }

    @Override
    public void onScrubMove(@NonNull TimeBar exoPlayer, long position) {
        if (timeBarHintView == null) {
            return;
        }
        // The hint shows the scrub position against the full duration.
        long duration = playController.getDuration();
        timeBarHintView.update(position, duration);
    }

    @Override
    public void onPlayerStateChanged(boolean isPlaying, int playbackState) {
        // 播放结束
        if (playbackState == 4) {
            boolean autoPlay = AppSettings.isAutoPlayNext();
            if (!isUserBusy() && autoPlay && videoItemActions != null) {
                if (videoItemActions.scrollToNext(getAdapterPosition())) {
                    viewModel.autoPlay.update(false);
                    return;
                }
            }
            playController.seekTo(0);
            cancelShowPlayTask();
        } else if (playbackState == 2) {
            // 缓冲控制
            postDelayedWithToken(() -> playController.setBufferingVisible(true),
                    TOKEN_SHOW_PLAY, 400);
        } else if (playbackState == 3 && isPlaying) {
            // Only a ready state while playing counts as started; it also turns the shared
            // autoplay flag back on.
            playController.onReady();
            viewModel.autoPlay.update(true);
        } else {
            // isPlaying 为 false 时暂停自动滚动
            if (!isPlaying && commentFrame != null) {
                commentFrame.stopAutoScroll();
                return;
            }
            cancelShowPlayTask();
        }
    }

    @Override
    public void onActive() {
        // Logs the item's topic name, so an item must already be bound.
        Logger.debug(TAG, "onActive,id:" + verticalItem.getTopicName() + ", @" + hashCode());
        active = true;
        onViewVisible();
        startExposure();
        // Binding Listeners
        loadFeedDataAndNotify(verticalItem);
        // 接入播放
        playController.attach(verticalItem.getFeedItem(), (ViewGroup) itemView);
        // An activated page always starts from position 0, unless the user paused it or autoplay
        // is off.
        startVideoWithSeek();
        // Set after the start call; the first frame rendered after this point calls onEventUpdate.
        firstFramePending = true;
        // 话题引导交互
        if (mTopicGuideStub != null) {
            // The guide is queued 200 ms after activation, only on pages with the stub and only
            // until it has been shown once.
            if (!AppSettings.isTopicGuideShown()) {
                postDelayedWithToken(new Runnable() {
                    @Override
                    public void run() {
                        showTopicGuide();
                    }
                }, TOKEN_TOPIC_GUIDE, 200);
            }
        }
    }

    /**
     * Full bind for a new or changed item. It stores the item and actions, fills every view and
     * listener, then either starts the entry transition or attaches the player. It must run before
     * onActive, which reads verticalItem.
     */
    public void bind(final VerticalItem item,
            final VideoItemActions actions) {
        this.verticalItem = item;
        this.videoItemActions = actions;
        final FeedItem feedItem = item.getFeedItem();
        playController.setStatInfo(feedItem.statInfo);
        // topic info
        if (TextUtils.isEmpty(item.getTopicName())) {
            topicInfoBtn.setVisibility(View.GONE);
        } else {
            topicInfoBtn.setVisibility(View.VISIBLE);
        }
        topicInfoBtn.setTitle(item.getTopicName());
        topicInfoBtn.setOnClickListener(v -> videoItemActions.onTopicClick(v, feedItem));

        // avatar
        final int avatarSize = DensityUtil.dpToPx(42.67f);
        ImageLoader.loadImage(authorAvatarImg,
                avatarSize, avatarSize, feedItem.author.authorAvatarUrl);
        // comment count
        commentCountLiveData = CommentActions.setCommentCount(feedItem.id, feedItem.commentCount);
        commentCountLiveData.subscribe(lifecycleOwner, commentCountObserver);
        // share
        updateShareCount(feedItem);

        final Video video = item.getVideoInfo();
        if (TextUtils.isEmpty(video.desc)) {
            videoDescTv.setVisibility(View.GONE);
        } else {
            videoDescTv.setText(video.desc);
            videoDescTv.setVisibility(View.VISIBLE);
        }
        // reset comments
        if (commentFrame != null) {
            // Hidden until updateCommentVisibility, at the end of bind, finds comments to show.
            commentFrame.setVisibility(View.GONE);
        }
        // topic guide
        if (topicGuideView != null) {
            topicGuideView.setVisibility(View.GONE);
        }
        // 预加载封面
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(feedItem.videoInfo.coverUrl), itemView.getContext());

        // 神评
        godCommentView.setVisibility(View.GONE);
        godCommentView.bind(feedItem.bestComment);
        godCommentView.setOnGodCommentListener(
                new GodCommentView.GodCommentListener() {
                    @Override
                    public void onVideoClick(Comment comment) {
                        videoItemActions.openComment(comment);
                    }

                    @Override
                    public void onPictureClick(View view, ArrayList<Image> images) {
                        videoItemActions.openImages(view, images);
                    }

                    @Override
                    public void onItemClick() {
                        videoItemActions.showCommentSheet(itemView, feedItem,
                                dismissListener, viewModel.getRequestTag());
                        Analytics.logEventWithParams(itemView.getContext(),
                                "god_comment_click", buildTrackParams());
                    }
                });
        // 关联短视频
        relatedVideoView.bind(feedItem);
        relatedVideoView.setOnClickListener(v -> videoItemActions.openRelatedVideo(feedItem));
        // Runs after relatedVideoView is bound, since the margins depend on whether the item has a
        // related video and a god comment.
        updateCommentAreaMargins(feedItem);
        // 评论
        if (commentFrame != null) {
            // An empty list clears the frame, so comments from the previously bound item do not
            // linger.
            if (item.getComments().isEmpty()) {
                commentFrame.clearComments();
            } else {
                commentFrame.setComments(item.getComments(), true);
            }
            commentFrame.setOnClickListener(v -> {
                videoItemActions.showCommentSheet(itemView, feedItem, dismissListener,
                        viewModel.getRequestTag());
            });
        }
        // 点赞icon
        likeButtonBinder.bind(verticalItem.getFeedItem(), null, viewModel);
        // 分享
        shareTv.setOnClickListener(v -> videoItemActions.share(feedItem,
                new VideoShareListener(VideoViewHolder.this, feedItem)));
        // 头像和关注
        int followState = item.getFollowState();
        updateFollowButton(followState);
        bindComments(item);
        // Reads the follow state at click time and asks for the opposite: 1 becomes 0, anything
        // else becomes 1.
        followBtn.setOnClickListener(v -> viewModel.changeFollowState(feedItem, item.getFollowState() == 1 ? 0 : 1));
        authorAvatarImg.setOnClickListener(v -> videoItemActions.onAvatarClick(feedItem));
        if (commentFrame != null) {
            commentFrame.setOnLoadMoreCallback(()
                    -> viewModel.loadMoreComments(feedItem));
        }
        commentTv.setOnClickListener(v -> {
            videoItemActions.showCommentSheet(itemView, feedItem, dismissListener,
                    viewModel.getRequestTag());
            Analytics.logEventWithParams(itemView.getContext(),
                    "comment_button_click", buildTrackParams());
        });
        // The first bind in this RecyclerView hides the page's views and lets the animator carry
        // the player in. resetView later shows the page's views.
        if (!isFirstBindTagged()) {
            setFirstBindTag();
            VideoAnimator2 animator = (VideoAnimator2) VideoPlayerManager.getAnimator(playerTag);
            hideContentViews();
            animator.startTransition(this, feedItem);
        } else {
            showContentViews();
            // Without a player view, one is inflated and added at index 0, behind the overlay
            // views, filling the item.
            if (!playController.hasPlayerView()) {
                VideoPlayerView playerView = (VideoPlayerView) layoutInflater.inflate(
                        R.layout.video_player_presenter_layout, (ViewGroup) itemView, false);
                playerView.setVerticalMode(true);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((ViewGroup) itemView).addView(playerView, 0, params);
                playController.setPlayerView(playerView);
            } else {
                FrameLayout playerLayout = playController.getPlayerView();
                Logger.debug(TAG, "has valid playerView");
                ViewGroup realParent = (ViewGroup) itemView;
                // An existing player view that sits in another parent, such as after a transition,
                // is moved back into this item at index 0.
                if (playerLayout.getParent() != realParent) {
                    Logger.debug(TAG, "don't have valid parent");
                    // 移除自身
                    VideoAnimator2.removeFromParent(playerLayout);
                    realParent.addView(playerLayout, 0,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            // Runs on both branches above: the player view is in place before the feed item is
            // bound to it.
            playController.bindPlayer((ViewGroup) itemView, verticalItem.getFeedItem());
        }
        // 这里只监听可见性, 用于低端机降采样的逻辑
        if (viewModel != null) {
            // Follows the page's visible state, which feeds setVisible.
            viewModel.getVisibleState().subscribe(lifecycleOwner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    setVisible(aBoolean);
                }
            });
        }
        // Guarded so that repeated binds register this holder only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onScrubStop(@NonNull TimeBar exoPlayer, long duration, boolean hasFirstFrameRendered) {
        // Restores the overlays that onScrubStart hid and turns autoplay back on.
        clickLayout.setVisibility(View.VISIBLE);
        commentArea.setVisibility(View.VISIBLE);
        relatedVideoContainer.setVisibility(View.VISIBLE);
        viewModel.autoPlay.update(true);
        if (mDanmuCommentLayout != null) {
            mDanmuCommentLayout.setVisibility(View.VISIBLE);
        }
        if (timeBarHintView != null) {
            timeBarHintView.setVisibility(View.GONE);
        }
        // Playback resumes after every scrub, whatever state it was in before.
        playController.setPlaying(true);
    }

    public void hideContentViews() {
        // The transparent background lets what is behind the item show through while the
        // transition runs.
        itemView.setBackgroundColor(Color.TRANSPARENT);
        clickLayout.setVisibility(View.GONE);
        commentArea.setVisibility(View.GONE);
        relatedVideoContainer.setVisibility(View.GONE);
    }

    /** Shows the page's own views and player (when no player flies in from the feed, or after it has). */
    public void resetView() {
        showContentViews();
        if (!playController.hasPlayerView()) {
            VideoPlayerView playerView = (VideoPlayerView) layoutInflater.inflate(
                    R.layout.video_player_presenter_layout, (ViewGroup) itemView, false);
            playerView.setVerticalMode(true);
            ((ViewGroup) itemView).addView(playerView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            playController.setPlayerView(playerView);
        }
        // The player is bound only once an item has been bound.
        if (verticalItem != null) {
            playController.bindPlayer((ViewGroup) itemView, verticalItem.getFeedItem());
        }
    }

    /** The page's video goes back to the feed: only the player stays visible. */
    public void prepareFullscreen() {
        hideContentViews();
        if (commentFrame != null) {
            commentFrame.stopAutoScroll();
        }
    }

    /** Payload 1: the author's follow state changed. */
    public void updateState(Integer followState) {
        // A null payload counts as 0, which shows the follow button.
        updateFollowButton(followState == null ? 0 : followState);
    }

    /** Payload 2: the item's follow state and comments were loaded. */
    public void updateItem(VerticalItem item) {
        bind(item);
    }

    /** Payload 3: the item itself changed: bound again. */
    public void refreshItem(VerticalItem item) {
        // Reuses the actions from the last full bind, so that bind must have run first.
        bind(item, videoItemActions);
    }

    public void onRecycled() {
        // Stops data observation, then removes the comment-count observer and the EventBus
        // registration.
        releaseFeedData();
        unregisterListeners();
    }

    public VideoPlayerView getPlayerView() {
        return playController.getPlayerView();
    }

    @OnClick(R.id.comment_edit)
    public void onCommentEditClicked() {
        // Casts the lifecycle owner to BaseActivity to get its fragment manager, so the holder's
        // context must be a BaseActivity.
        CommentPublishDialog.Companion.show(((BaseActivity) lifecycleOwner).getSupportFragmentManager(),
                verticalItem.getFeedItem(), null, 20,
                "small", true, false);
        Analytics.logEventWithParams(itemView.getContext(),
                "comment_edit_click", buildTrackParams());
    }

    @OnClick(R.id.comment_quick_btn)
    public void onCommentQuickClicked() {
        QuickReplyDialog.Companion
                .show(((BaseActivity) lifecycleOwner).getSupportFragmentManager(),
                        verticalItem.getFeedItem());
        Analytics.logEventWithParams(itemView.getContext(),
                "comment_quick_reply_btn_click", buildTrackParams());
    }

    @OnClick(R.id.danmu_btn)
    public void onDanmuBtnClicked() {
        // Flips the shared switch; the constructor's observer then updates the button image, and
        // the logged state is the new value.
        boolean enabled = !viewModel.danmuEnabled.getValue();
        viewModel.danmuEnabled.update(enabled);
        Map<String, String> params = buildTrackParams();
        params.put("state", String.valueOf(enabled));
        Analytics.logEventWithParams(itemView.getContext(), "danmu_switch", params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogShown(FeedEvents.DismissEvent event) {
        // Dialog events are ignored while the page is inactive, so the count covers only the
        // active period.
        if (!active) {
            return;
        }
        // Counts open dialogs. With two shown the count is 2 and playback is paused on the first.
        // One dismissal leaves 1 and it stays paused. The second brings it to 0 and resumes
        // without rewinding.
        dialogCount += event.isShown() ? 1 : -1;
        if (playController.isPlaying() && dialogCount > 0) {
            playController.setPlaying(false);
        } else if (!playController.isPlaying() && dialogCount == 0) {
            resumePlayback();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedItemLikeChanged(FeedEvents.FeedItemLikeChangedEvent event) {
        FeedItem feedItem = event.getItem();
        // Rebinds the like button only when the changed item has this page's id.
        if (isSameItem(feedItem)) {
            likeButtonBinder.bind(feedItem, null, viewModel);
        }
    }

    @Override
    public void onReActive() {
        Logger.debug(TAG, "onReActive");
        active = true;
        // Restarts from the beginning only when no dialog is open; otherwise the last dismissal
        // resumes it.
        if (dialogCount == 0) {
            startVideoWithSeek();
        }
    }

    @Override
    public void onParentViewPause() {
        Logger.debug(TAG, "onParentViewPause");
        // Stops the comment auto-scroll too, and reports to the controller whether it may change
        // the pause state, which it may only when the user is not busy.
        onViewInvisible();
        if (commentFrame != null) {
            commentFrame.stopAutoScroll();
        }
        playController.onPause(!isUserBusy(), verticalItem.getFeedItem());
    }

    @Override
    public void onLeave() {
        // Logs the item's topic name, so an item must be bound.
        Logger.debug(TAG, "onLeave,id:" + verticalItem.getTopicName() + ",@" + hashCode());
        active = false;
        endExposure();
        // 停止监听和数据请求
        releaseFeedData();
        // 用户点击的暂停状态
        playController.onLeave(verticalItem.getFeedItem(), !isUserBusy());
        // Drops the buffering indicator, stops the comment scroll and hides the topic guide along
        // with its pending task.
        cancelShowPlayTask();
        if (commentFrame != null) {
            commentFrame.stopAutoScroll();
        }
        hideTopicGuide();
    }

    @Override
    public void onScrubStart(@NonNull TimeBar exoPlayer, long position) {
        // Clears the screen for scrubbing; the danmu layout goes INVISIBLE rather than GONE,
        // keeping its space, and autoplay is turned off until onScrubStop.
        clickLayout.setVisibility(View.GONE);
        commentArea.setVisibility(View.GONE);
        relatedVideoContainer.setVisibility(View.GONE);
        viewModel.autoPlay.update(false);
        if (mDanmuCommentLayout != null) {
            mDanmuCommentLayout.setVisibility(View.INVISIBLE);
        }
        if (timeBarHintView == null) {
            // Inflated on the first scrub and reused afterwards.
            timeBarHintView = (TimeBarHintView) timeBarStub.inflate();
        }
        timeBarHintView.setVisibility(View.VISIBLE);
        long duration = playController.getDuration();
        timeBarHintView.update(position, duration);
    }

    @Override
    public void onParentViewResume() {
        Logger.debug(TAG, "onParentViewResume");
        onViewVisible();
        // Playback resumes only when no dialog is open; otherwise the controller is kept paused
        // until the last dismissal.
        playController.onResume();
        if (dialogCount == 0) {
            resumePlayback();
        } else {
            playController.setPlaying(false);
        }
    }
}
