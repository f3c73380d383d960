/*
 * Renders one feed card in a RecyclerView: header, body text with an optional topic tag, pictures,
 * an inline video or an ad, highlighted comments and an action footer. The constructor builds a
 * binder for each section view that the FeedItemView actually provides. bind() stores the item and
 * page parameters, then runs those binders in a fixed order. Attach, detach, pause, resume and
 * destroy callbacks pass on to the same binders and to the VideoPlayerManager entry keyed by the
 * holder's title. The holder, its inner binders and the share callbacks share feedItem, pageParams
 * and shareSession, so bind() has to run before any callback that reads feedItem.
 */
package com.pt.leo.ui.itemview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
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
import app.livedata.MutableLiveData2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import app.repository.CommentActions;
import app.repository.FeedApi;
import app.repository.ItemCache;
import app.main.core.ui.NineGridImageAdapter;
import app.feed.item.FeedItemViewModel;
import app.feed.binding.VisibilityListener;
import app.feed.loader.MultiTypeAdapter;
import app.util.MapUtils;
import app.util.ResourceUtil;
import app.util.Logger;
import app.util.AppSettings;
import app.main.core.util.TimeFormatter;
import app.util.NumberFormatter;
import app.main.core.util.PageTypeHelper;
import app.quickreply.BaseViewModel;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.R2;
import com.pt.leo.api.model.Author;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataItem;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.api.model.Pictures;
import com.pt.leo.api.model.ShareDirectorItem;
import com.pt.leo.api.model.Topic;
import com.pt.leo.loginentry.GuideManager;
import com.pt.leo.ui.common.FeedStableSizeTextView;
import com.pt.leo.ui.view.GodCommentRankView;
import com.pt.leo.ui.view.feed.FeedItemView;
import com.pt.leo.ui.widget.ninegridimageview.NineGridImageView;
import com.pt.leo.video.VideoPlayerView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.disposables.CompositeDisposable;

import lib.recycler.binder.CommentClickListener;
import base.ui.media.ad.api.AdvertisementWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.navigation.NavigationHelper;
import app.analytics.Analytics;
import app.analytics.ExposureTracker;
import app.storage.db.FeedEvents;
import app.share.ShareHelper;
import app.feedback.FeedbackPopup;
import app.main.core.ui.binding.video.FeedVideoBinder;
import app.video.transition.VideoPlayerManager;
import app.preload.PreloadCenter;
import app.emoji.EntryType;
import app.emoji.EmojiPopupManager;
import app.main.core.ui.image.ImageHelper;

/**
 * Acts as the advertisement wrapper and the visibility listener for its card, so the player, stats
 * and autoplay queries below all answer from the currently bound feedItem and its binders.
 */
public class FeedItemViewHolder extends LifecycleViewHolder
        implements AdvertisementWrapper, VisibilityListener {

    public static final String TAG = "FeedItemViewHolder";

    public static final String FEED_ITEM_KEY = "feed_item";

    /**
     * Static, so it is shared by every holder. It counts share-director label animations that are
     * still running, so the raised elevation on a card's parent is cleared only when the last one
     * ends.
     */
    public static int animatingCount;

    public ViewGroup parentGroup;
    public View itemRoot;
    public FeedItem feedItem;

    public FeedItemHeaderBind headerBinder;
    public TextContentBind textContentBinder;
    public MediaBinder mediaBinder;
    public CommentSection commentSection;
    public FooterBinder footerBind;
    public TopicGuideBind topicGuideBind;

    /**
     * Holds the subscriptions made by the footer, the topic guide and the share sheets of this
     * card. onViewDetached clears it, which disposes the card's pending work but leaves the
     * container usable for the next bind.
     */
    public CompositeDisposable shareSession = new CompositeDisposable();

    public View dataView;
    public View dividerView;

    public FeedVideoBinder videoBinder;
    @Nullable
    public BaseViewModel pageParams;

    public int pageType;
    public String title;

    /**
     * Starts at 0 and receives each new RecyclerView scroll state from the listener that the
     * constructor registers on the parent.
     */
    public MutableLiveData2<Integer> scrollState = new MutableLiveData2<>(0);
    public CommentClickListener<FeedItem> itemClickListener;

    public String sourceTag;

    /**
     * Each section binder is created only when the FeedItemView returns a view for it, so any
     * binder field may stay null for a given layout. The methods below check for null before they
     * use one.
     */
    public FeedItemViewHolder(View itemView, ViewGroup parent, int pageType, String title, String sourceTag) {
        super(itemView);

        parentGroup = parent;
        itemRoot = itemView;

        this.pageType = pageType;
        this.title = title;
        this.sourceTag = sourceTag;

        // The cast requires every item view passed in to be a FeedItemView, because its getters
        // decide which sections this card has.
        final FeedItemView feedItemView = (FeedItemView) itemView;
        if (feedItemView.getTopicGuideView() != null) {
            topicGuideBind = new TopicGuideBind(feedItemView.getTopicGuideView());
        }
        if (feedItemView.getHeaderView() != null) {
            headerBinder = new FeedItemHeaderBind(feedItemView.getHeaderView());
        }
        if (feedItemView.getTextContentView() != null) {
            textContentBinder = new TextContentBind(feedItemView.getTextContentView(), this.pageType);
        }
        // A card gets at most one footer binder. The regular footer is preferred, and the ad
        // footer is used only when the regular footer view is missing.
        if (feedItemView.getFooterView() != null) {
            footerBind = new FooterBind(feedItemView.getFooterView(), lifecycleOwner, shareSession);
        } else if(feedItemView.getFooterViewAd() != null) {
            footerBind = new AdFooterBind(feedItemView.getFooterViewAd());
        }
        if (feedItemView.getCommentView() != null) {
            commentSection = new CommentSection(feedItemView.getCommentView(), this.pageType);
        }
        dataView = feedItemView.getDataView();
        // Each holder adds its own listener to the shared RecyclerView, and each listener copies
        // the scroll state into this holder's scrollState.
        if (parentGroup instanceof RecyclerView) {
            ((RecyclerView) parentGroup).addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    scrollState.setValue(newState);
                }
            });
        }

        // The divider is looked up without a null check, and bind() later sets its visibility
        // directly, so the layout must contain divider_v.
        dividerView = itemView.findViewById(R.id.divider_v);
    }


    /**
     * Runs when the card becomes resumed again. It restarts the comment players and re-runs the
     * footer bind, so the footer counts and like state are refreshed from feedItem.
     */
    @Override
    public void onResumed() {
        if (commentSection != null) {
            commentSection.resumeAll();

        }
        if (footerBind != null) {
            bindFooter(footerBind, feedItem);
        }
    }

    @Override
    public DataItem.StatInfo getStatInfo() {
        return feedItem != null ? feedItem.getStatInfo() : null;
    }


    /**
     * Page statistics from pageParams are copied first. page_source and page_type are written
     * afterwards, so they override any same-named keys, and they fall back to "0" when there are
     * no page parameters.
     */
    @Override
    public void addStatParams(@NonNull Map<String, String> params) {
        super.addStatParams(params);
        if (pageParams != null) {
            params.putAll(pageParams.getStatParams());
        }
        params.put("page_source", String.valueOf(this.pageParams == null ? 0
                : this.pageParams.getPageSource()));
        params.put("page_type", String.valueOf(this.pageParams == null ? 0
                : this.pageParams.getPageType()));
    }

    /**
     * The player container and the player view are attached to the VideoPlayerManager entry named
     * by this holder's title. This happens only when the card has built a video binder, meaning it
     * has shown a video item at least once.
     */
    @Override
    public void onViewAttached(View v) {
        super.onViewAttached(v);
        if (videoBinder != null) {
            ViewGroup playerChrome = v.findViewById(R.id.player_chrome);
            final VideoPlayerView videoPlayerView = v.findViewById(R.id.video_player);

            VideoPlayerManager.get(title).attachContainer(feedItem, playerChrome);
            VideoPlayerManager.get(title).attachPlayer(feedItem, videoPlayerView);
        }
    }

    /**
     * Undoes the work done on attach: share work is disposed, the footer's pending label hide is
     * cancelled, the comment players are released, and the video container is detached and
     * released in the title's VideoPlayerManager.
     */
    @Override
    public void onViewDetached(View v) {
        super.onViewDetached(v);

        shareSession.clear();

        if (footerBind != null) {
            footerBind.reset();
        }
        if (commentSection != null) {
            commentSection.releaseAll();
        }

        if (videoBinder != null) {
            ViewGroup playerChrome = v.findViewById(R.id.player_chrome);
            VideoPlayerManager.get(title).detachContainer(feedItem, playerChrome);
            VideoPlayerManager.get(title).release(feedItem);
        }
    }

    public void bindComment(CommentSection binder, FeedItem item) {
        if (binder != null) {
            binder.bind(item);
        }
    }

    public void bindFooter(FooterBinder binder, FeedItem item) {
        if (binder != null) {
            binder.bind(item);
        }
    }

    /**
     * Returns an empty string rather than null when no item is bound yet, so callers can test the
     * result with TextUtils.isEmpty.
     */
    @Override
    public String getUrl() {
        return (feedItem != null) ? feedItem.getVideoUrl() : "";
    }

    /**
     * Prefers the item bound here and falls back to the superclass value only while feedItem is
     * still null.
     */
    @Override
    public FeedItem getFeedItem() {
        return feedItem != null ? feedItem : super.getFeedItem();
    }

    public void bindHeader(FeedItemHeaderBind binder, FeedItem item) {
        if (binder != null) {
            binder.bind(item, pageParams);
        }
    }

    /**
     * The decision depends on the first highlighted comment's player. It needs at least half of
     * that player's height to be visible, for example 250 visible pixels of a 400-pixel view gives
     * 0.625, and it needs isAnyCommentPlaying to be true.
     */
    @Override
    public boolean shouldAutoPlay() {
        if (getFirstVideoView() == null) {
            return false;
        }
        View v = getFirstVideoView();
        Rect rect = new Rect();
        boolean localVisibleRect = v.getLocalVisibleRect(rect);
        float percent = (float) rect.height() / v.getHeight();
        // When any of these conditions fails, the first comment player also has attaching turned
        // off before false is returned.
        if (isAnyCommentPlaying() && localVisibleRect && percent >= 0.5f) {
            return true;
        } else {
            ((VideoPlayerView) getFirstVideoView()).setAttachEnabled(false);
            return false;
        }
    }

    /**
     * Unlike the other bind helpers, this one does not check for null, so callers must pass an
     * existing binder.
     */
    public void bindMediaBinder(MediaBinder binder, FeedItem item) {
        binder.bind(item);
    }

    /**
     * Picks the body text from the first content block present, checked in the order article, then
     * pictures, then video. When none is present the text is an empty string, which setText hides.
     */
    public void bindText(TextContentBind binder, FeedItem item) {

        String text = "";
        if (item.articleInfo != null) {
            text = item.articleInfo.content;
        } else if (item.pictureInfo != null) {
            text = item.pictureInfo.desc;
        } else if (item.videoInfo != null) {
            text = item.videoInfo.desc;
        }

        // A topic turns the text into a spannable string with a clickable topic tag. Without a
        // topic the text is plain and is hidden when empty.
        if (item.topic != null) {
            binder.setTextWithTopic(text, item.topic);
        } else {
            binder.setText(text);
        }
    }

    public void bindTopicGuide(TopicGuideBind binder, FeedItem item) {
        if (binder != null) {
            binder.bind(item.topic, shareSession, lifecycleOwner);
        }
    }

    public void onVideoStateChanged(boolean ref, int state) {

    }

    @Override
    public void stopVideo() {
        if (videoBinder != null) {
            videoBinder.stop();
        }
    }

    /**
     * The player view is reset before the new item is bound, so the previous item's playback state
     * does not carry over to the recycled view.
     */
    public void bindVideo(FeedVideoBinder binder, FeedItem item, boolean atTime) {
        binder.playerView.reset();
        binder.bind(item, atTime, pageParams);
    }

    /**
     * the view holder bind the data
     *
     * @param item data entity
     */
    public void bind(@NonNull FeedItem item, boolean bindComments, CommentClickListener<FeedItem> listener, BaseViewModel pageParams) {

        // When the holder is recycled to a different item while it is visible and started, the old
        // item's visibility is ended first, so visibility tracking for the outgoing item closes
        // before feedItem is replaced.
        if (feedItem != null && !feedItem.equals(item) && visible && started) {
            setVisibleToUser(false);
        }

        feedItem = item;
        String videoUrl = item.getVideoUrl();
        this.pageParams = pageParams;
        // getValue() on the scene LiveData can return null, so the Boolean is kept boxed and
        // checked for null before preloading is decided.
        final Boolean isViewInScene;
        if (pageParams == null) {
            isViewInScene = false;
        } else {
            isViewInScene = pageParams.getViewInScene().getValue();
        }
        // Preloading is registered only for a video item whose page reports that it is in the
        // scene. Both this item's URL and the next adapter item's URL are handed to PreloadCenter.
        if (!TextUtils.isEmpty(videoUrl) && isViewInScene != null && isViewInScene) {
            PreloadCenter.getInstance().putExtra(videoUrl, parentGroup);
            preloadNextVideo();
        }

        itemClickListener = listener;
        if (item.videoInfo == null && listener != null) { // a picture or article card opens its detail (a video card: its player)
            MapUtils.setClickListener(itemView, v -> listener.onItemClick(v, item, getAdapterPosition()));
        }
        // The binding order matters here: the header and footer read pageParams, which was
        // assigned above, and bindMedia may create the video binder that the attach, detach and
        // player callbacks depend on.
        bindTopicGuide(topicGuideBind, item);
        bindHeader(headerBinder, item);
        bindFooter(footerBind, item);
        bindText(textContentBinder, item);
        bindMedia(dataView, item, bindComments);
        bindComment(commentSection, item);

        // Cards bound with highlighted comments hide the divider. Cards bound without them show
        // it.
        dividerView.setVisibility(bindComments ? View.GONE : View.VISIBLE);
    }

    /**
     * bind() passes its bindComments flag in as atTime, and that value goes on to
     * FeedVideoBinder.bind. The picture or ad binder kind is chosen from the first picture item
     * this holder binds and is then reused for later items.
     */
    private void bindMedia(View dataView, FeedItem item, boolean atTime) {
        if (item.pictureInfo != null) {
            dataView.setVisibility(View.VISIBLE);
            // An item with ad metadata gets an ad binder, video or image depending on the ad, and
            // any other picture item gets the nine-grid picture binder.
            if (mediaBinder == null) {
                if (item.adMetaData != null) {
                    mediaBinder = item.adMetaData.isVideo() ? new AdVideoBinder(dataView) : new AdImageBinder(dataView);
                } else {
                    mediaBinder = new PictureBinder(dataView);
                }
            }
            bindMediaBinder(mediaBinder, item);
        } else if (item.videoInfo != null) {
            dataView.setVisibility(View.VISIBLE);
            // The video binder is created once per holder and receives playerListener, so player
            // events are routed back through this holder.
            if (videoBinder == null) {
                videoBinder = new FeedVideoBinder(dataView, pageType, sourceTag, this, title, playerListener);
            }
            // The share callback and the item click listener are installed only when the item has
            // share data. Both read the feedItem field at click time, so they follow whatever item
            // is bound later.
            if (item.share != null) {
                videoBinder.setShareCallback(new VideoPlayerView.ShareCallback() {

                    // One listener is shared by every share target. Only the start of sharing is
                    // acted on: it lets the footer count the share.
                    UMShareListener shareListener = new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            if (footerBind != null) {
                                footerBind.onShare();
                            }
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    };

                    @Override
                    public void onShareWechatMoments() {
                        ShareHelper.shareToPlatform(feedItem, (Activity) dataView.getContext(),
                                shareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
                    }

                    @Override
                    public void onShareMore() {
                        // The share sheet runs under shareSession, so its work is disposed when
                        // the card is detached.
                        ShareHelper.showShareSheet((Activity) itemView.getContext(), shareSession,
                                feedItem, shareListener);
                    }

                    @Override
                    public void onShareWechat() {
                        ShareHelper.shareToPlatform(feedItem, (Activity) dataView.getContext(),
                                shareListener, SHARE_MEDIA.WEIXIN);
                    }

                    @Override
                    public void onShareQQ() {
                        ShareHelper.shareToPlatform(feedItem, (Activity) dataView.getContext(),
                                shareListener, SHARE_MEDIA.QQ);
                    }

                    @Override
                    public void onShareQzone() {
                        ShareHelper.shareToPlatform(feedItem, (Activity) dataView.getContext(),
                                shareListener, SHARE_MEDIA.QZONE);
                    }
                });

                // Forwards player taps to the listener stored by bind(), passing the current
                // adapter position.
                videoBinder.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, feedItem, getAdapterPosition());
                        }
                    }
                });
            }
            bindVideo(videoBinder, item, atTime);
        }
    }

    /**
     * Reads feedItem without a null check, so it must only be called after bind().
     */
    @Override
    public boolean isAdVideo() {
        return feedItem.adMetaData != null && feedItem.adMetaData.isVideo();
    }


    /**
     * Manages the highlighted comment rows of a card. Every bind throws away the previous rows and
     * builds one FeedItemGodCommentBind per comment, and the pause, resume and release calls are
     * passed on to those binders.
     */
    public class CommentSection {

        public int position;
        public View rootView;
        public ViewGroup commentContainer;
        public SimpleDraweeView rankImage;
        /**
         * Holds the binders for the rows currently shown, in the same order as the comments.
         * getFirstVideoView and isAnyCommentPlaying read from this list.
         */
        public List<FeedItemGodCommentBind> godComments = new ArrayList();

        public CommentSection(View rootView, int position) {
            this.position = position;
            this.rootView = rootView;
            commentContainer = rootView.findViewById(R.id.comment_container);
            rankImage = rootView.findViewById(R.id.iv_god_comment_rank);
        }

        /**
         * Each previous binder is unsubscribed from the comment cache first, so earlier comments
         * stop pushing updates into rows that are about to be rebuilt.
         */
        public void bind(final FeedItem feedItem) {
            for (FeedItemGodCommentBind commentBind : godComments) {
                commentBind.unbindCachedComment();
            }
            godComments.clear();
            commentContainer.removeAllViews();

            // Both a null and an empty bestComment list hide the whole comment section.
            final List<Comment> comments = feedItem.bestComment;

            if (comments == null || comments.isEmpty()) {
                rootView.setVisibility(View.GONE);
            } else {
                int dataListSize = comments.size();
                int viewCount = commentContainer.getChildCount();
                LayoutInflater inflater = LayoutInflater.from(commentContainer.getContext());

                for (int i = 0; i < dataListSize; i++) {
                    View commentView;
                    // The container was emptied above, so getChildAt returns null for each index
                    // and a fresh row is inflated and inserted at position i.
                    commentView = commentContainer.getChildAt(i);
                    if (commentView == null) {
                        commentView = inflater.inflate(R.layout.layout_feed_comment_view, commentContainer, false);
                        commentContainer.addView(commentView, i);
                    }
                    LinearLayout commentRoot = commentView.findViewById(R.id.feed_comment_root);
                    FeedItemGodCommentBind godBinder = new FeedItemGodCommentBind(commentRoot, position);
                    godComments.add(godBinder);
                    final int index = i;
                    godBinder.bindComment(comments.get(index));

                    // The rank icon and its click listener are set again on every pass, so after
                    // the loop they belong to the last comment. For example, with three comments
                    // the icon type and the ranking page it opens come from comments.get(2).
                    rankImage.setVisibility(View.VISIBLE);
                    MapUtils.setClickListener(rankImage, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Analytics.logEventWithLabel(commentContainer.getContext(),
                                    "god_comment_feed_click",
                                    "god_comment_feed_click");
                            NavigationHelper.openGodCommentsByType(commentContainer.getContext(),
                                    comments.get(index).getGodCommentType());
                        }
                    });

                    godBinder.setGodCommentIcon(comments.get(index), rankImage);
                }

                if (viewCount > dataListSize) {
                    try {
                        while (dataListSize < viewCount && commentContainer.getChildCount() > 0) {

                            commentContainer.removeViewAt(commentContainer.getChildCount() - 1);
                            dataListSize++;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "error when remove useless view about ");
                    }
                }
                // The section is made visible only after all of its rows are bound.
                rootView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 析构所有评论包含的播放器
         */
        public void releaseAll() {
            for (FeedItemGodCommentBind commentBind : godComments) {
                commentBind.releaseVideoPlayer();
            }
        }

        /**
         * Called from both of the holder's pause paths, and it pauses every comment row binder.
         */
        public void pauseAll() {
            for (FeedItemGodCommentBind commentBind : godComments) {
                commentBind.onPause();
            }
        }

        public void resumeAll() {
            for (FeedItemGodCommentBind commentBind : godComments) {
                commentBind.resumeVideo();
            }
        }
    }

    /**
     * Defines the footer calls made by the holder. FooterBind handles regular content and
     * AdFooterBind handles ads, whose share, reset and unbind steps are empty.
     */
    public interface FooterBinder {

        void bind(FeedItem item);

        void reset();

        void onShare();

        void unbind();

        void onPause();

        void onResume();
    }

    /**
     * The regular footer: comment and share counts, the like button, and a share-director label
     * that is shown once. Live comment counts, EventBus like and favorite events, and the page's
     * in-scene state all update it while it is bound, and unbind() detaches those sources.
     */
    public class FooterBind implements FooterBinder, View.OnClickListener {

        private static final String PAGE_NORMAL = "normal";

        /**
         * The per-item comment count stream from CommentActions. It is replaced on every bind, and
         * unbind() unsubscribes commentObserver from the latest one.
         */
        public LiveData2<Long> commentCountLive;

        public FeedStableSizeTextView shareCountText;
        public FeedStableSizeTextView commentCountText;

        public Handler handler;
        public TextView commentLabel;

        public View itemView;
        public View shareButton;

        public ImageView avatarView;
        public ContentLikeButtonBinder likeBind;
        public FeedItem feedItem;
        public ContentLikeButtonBinder.OnShareDirectorListener likeListener;
        public View divider;
        public LifecycleOwner lifecycleOwner;
        /**
         * Created once and reused across binds. It writes each new count back into the bound item
         * and shows either the formatted number or the plain "comment" label when the count is
         * zero or less.
         */
        public final Observer<Long> commentObserver;

        public FooterBind(View itemView, LifecycleOwner owner, CompositeDisposable session) {
            this.lifecycleOwner = owner;
            handler = new Handler();
            this.itemView = itemView;
            divider = itemView.findViewById(R.id.divider_2);
            commentCountText = (FeedStableSizeTextView) itemView.findViewById(R.id.comment_count);
            avatarView = itemView.findViewById(R.id.avatar);
            shareCountText = (FeedStableSizeTextView) itemView.findViewById(R.id.share_count);
            shareButton = itemView.findViewById(R.id.share);
            commentLabel = itemView.findViewById(R.id.comment_label);
            shareButton.setOnClickListener(this);
            commentObserver = new Observer<Long>() {
                @Override
                public void onChanged(Long aLong) {
                    if (feedItem != null) {
                        feedItem.commentCount = aLong;
                    }
                    commentCountText.setText(
                            aLong > 0 ? NumberFormatter.format(aLong)
                                    : itemView.getContext().getResources().getString(R.string.comment));
                }
            };

            // The like binder is built once with list-scene settings, and its page_type comes from
            // the enclosing holder's pageType.
            Map<String, String> params = new HashMap<>();
            params.put("page_theme", PAGE_NORMAL);
            params.put("page_type", String.valueOf(pageType));
            likeBind = new ContentLikeButtonBinder(this.itemView, session,
                    R.drawable.ic_like_selector, R.drawable.ic_dislike, R.color.black_text,
                    EntryType.Type.TYPE_LIST,
                    EmojiPopupManager.SCENE_FEED, params);
        }

        /**
         * Shows the free-share label when the count is zero or less. setStableText is given the
         * item as well as the text.
         */
        private void updateShareCount(FeedItem item) {
            if (shareCountText != null) {
                final Resources resources = shareCountText.getResources();

                shareCountText.setStableText(item,
                        item.shareCount > 0 ? NumberFormatter.format(item.shareCount)
                                : resources.getString(R.string.free_share));
            }
        }

        @Override
        public void onResume() {
        }

        /**
         * onStart calls onShare, so the share is reported and the count goes up as soon as sharing
         * starts, whatever the result.
         */
        public void openShareDialog() {
            ShareHelper.showShareSheet((Activity) itemView.getContext(), shareSession,
                    feedItem, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            onShare();
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                        }
                    });
        }

        /**
         * Shrinks and fades the label over 500 ms and marks it GONE right away. When the animation
         * ends on API 21 or higher, the shared animation counter goes down and the parent's
         * elevation is reset once no label is still animating.
         */
        public void hideWithAnimation() {
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            // Scales only horizontally, from full width to zero, with the pivot at the view's
            // right edge and vertical center, so the label collapses toward its right side.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);

            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);

            animationSet.setDuration(500);
            final View parent = (View) itemView.getParent();
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        animatingCount--;
                        if (animatingCount == 0) {
                            parent.setTranslationZ(0);
                            parent.setElevation(0);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            commentLabel.startAnimation(animationSet);
            commentLabel.setVisibility(View.GONE);
        }

        /**
         * The reverse of hideWithAnimation: the label grows out from its right edge. A hide is
         * scheduled 2000 ms later through handler, which reset() can cancel.
         */
        public void showWithAnimation() {
            AnimationSet animationSet = new AnimationSet(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f);

            animationSet.addAnimation(alphaAnimation);
            animationSet.addAnimation(scaleAnimation);

            animationSet.setDuration(500);
            final View parent = (View) itemView.getParent();
            animationSet.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // Lifts the card's parent to a very large Z value so the label draws above
                    // neighbouring cards, and counts the animation in the shared animatingCount.
                    if (parent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        animatingCount++;
                        parent.setTranslationZ(999999);
                        parent.setElevation(999999);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            commentLabel.startAnimation(animationSet);
            commentLabel.setVisibility(View.VISIBLE);
            handler.postDelayed(() -> hideWithAnimation(), 2000);
        }

        /**
         * Registers with three update sources on each bind: the live comment count, the page's
         * in-scene LiveData and EventBus. The EventBus registration is guarded because registering
         * the same subscriber twice throws.
         */
        @Override
        public void bind(FeedItem item) {
            feedItem = item;
            final Context context = itemView.getContext();

            commentCountText.setStableText(item, item.commentCount > 0 ? NumberFormatter.format(
                    item.commentCount)
                    : context.getResources().getString(R.string.comment));

            // setCommentCount returns the live count for this item id, seeded with the item's
            // current count. That is why the text set just above is also what the observer will
            // show until the count changes.
            commentCountLive = CommentActions.setCommentCount(item.id, item.commentCount);
            //noinspection ConstantConditions
            commentCountLive.subscribe(lifecycleOwner, commentObserver);

            updateShareCount(item);

            // Shows the share-director label at most once, using a flag kept in AppSettings. After
            // the first display the flag makes any later call return early.
            this.likeListener = new ContentLikeButtonBinder.OnShareDirectorListener() {
                @Override
                public void onShareDirector(ShareDirectorItem item) {
                    if (AppSettings.isShareDirectorShown()) {
                        return;
                    }
                    showWithAnimation();
                    AppSettings.setShareDirectorShown(true);
                }
            };
            likeBind.bind(feedItem, likeListener, pageParams);
            if (pageParams != null) {
                pageParams.getViewInScene().subscribe(lifecycleOwner, userObserver);
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        /**
         * Hides the label and removes every pending handler message, including the delayed hide,
         * so nothing runs on a detached card.
         */
        @Override
        public void reset() {
            commentLabel.setVisibility(View.GONE);
            handler.removeCallbacksAndMessages(null);
        }

        @Override
        public void onClick(View view) {
            if (shareButton == view) {
                openShareDialog();
            }
        }

        /**
         * Reports the share to the server and increases the local count by one. A negative stored
         * count is first raised to zero, so -1 becomes 1, and 5 becomes 6.
         */
        @Override
        public void onShare() {
            FeedApi.reportShare(new CompositeDisposable(), feedItem);
            if (feedItem.shareCount < 0) {
                feedItem.shareCount = 0;
            }
            feedItem.shareCount = feedItem.shareCount + 1;
            updateShareCount(feedItem);

            Map<String, String> pageInfo = new HashMap<>();
            pageInfo.put("page_theme", PAGE_NORMAL);
            pageInfo.put("page_type", String.valueOf(18));

            ExposureTracker.trackShare(feedItem.statInfo, pageInfo);
        }


        /**
         * Copies the favorite flag into the bound item when the event refers to an equal item.
         * Events for other items are ignored.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onFeedFavorStatusChanged(FeedEvents.FeedFavorStatusEvent event) {
            FeedItem item = event.getItem();
            if (feedItem.equals(item)) {
                feedItem.isFavorite = item.isFavorite;
            }
        }

        /**
         * Re-binds the like button from the event's item, so a like change made on another screen
         * shows up on this card.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onFeedItemLikeChanged(FeedEvents.FeedItemLikeChangedEvent event) {
            FeedItem item = event.getItem();
            if (feedItem.equals(item)) {
                likeBind.bind(item, likeListener, pageParams);
            }
        }

        /**
         * Undoes the subscriptions made in bind(). commentCountLive is null when bind() never ran,
         * and the null check covers that case.
         */
        @Override
        public void unbind() {
            if (commentCountLive != null && commentObserver != null) {
                commentCountLive.unsubscribe(commentObserver);
            }
            if (pageParams != null) {
                pageParams.getViewInScene().unsubscribe(userObserver);
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        /**
         * Closes any emoji popup that is open, so it does not outlive the paused card.
         */
        @Override
        public void onPause() {
            EmojiPopupManager.getInstance().dismiss();
        }

        /**
         * Converts the page's in-scene changes into calls to the holder's onResume or onPause.
         */
        public Observer<Boolean> userObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isViewInScene) {
                if (isViewInScene) {
                    FeedItemViewHolder.this.onResume();
                } else {
                    FeedItemViewHolder.this.onPause();
                }
            }
        };
    }

    /**
     * Footer for ad cards: shows a download or more-info row when the item has ad metadata, and
     * hides the whole footer when it has none.
     */
    public static class AdFooterBind implements FooterBinder {
        public ImageView iconView;
        public TextView titleView;
        public View itemView;

        public AdFooterBind(View rootView) {
            itemView = rootView;
            titleView = rootView.findViewById(R.id.ad_value);
            iconView = rootView.findViewById(R.id.ad_icon);
        }

        @Override
        public void bind(FeedItem item) {

            if (item.adMetaData != null) {
                itemView.setVisibility(View.VISIBLE);
                // App ads get the download text and icon, and a tap starts the ad's download
                // handling. Other ads show the more-info text and switch clickability off.
                if (item.adMetaData.isApp()) {
                    titleView.setText(R.string.text_download_now);
                    iconView.setImageResource(R.drawable.ic_down_load);
                    itemView.setOnClickListener(v -> {
                        item.adMetaData.handleDownloadApp();
                    });
                } else {
                    titleView.setText(R.string.more_info);
                    iconView.setImageResource(R.drawable.ic_link_out);
                    itemView.setClickable(false);
                }

            } else {
                itemView.setVisibility(View.GONE);
            }
        }

        @Override
        public void reset() {

        }

        @Override
        public void onShare() {

        }

        @Override
        public void unbind() {

        }

        @Override
        public void onPause() {
            EmojiPopupManager.getInstance().dismiss();

        }

        @Override
        public void onResume() {

        }
    }

    /**
     * Binds one highlighted comment row. It keeps the row in sync with the shared comment cache
     * and manages the row's lazily inflated video player and picture grid.
     */
    public class FeedItemGodCommentBind extends CommentBind {

        public int position;
        private LiveData2<Comment> cachedCommentLive;
        private Observer<Comment> cachedCommentObserver;

        public FeedItemGodCommentBind(View rootView, int position) {
            super(rootView);
            this.position = position;
        }

        /**
         * Toggles the like and moves the count with it, for example from unliked with 10 likes to
         * liked with 11. It then redraws, writes the comment to ItemCache, sends the change to the
         * server and records the like.
         */
        @OnClick(R2.id.like_view)
        public void onLikeViewClicked() {
            mComment.isLike = !mComment.isLike;
            if (!mComment.isLike) {
                mComment.likeCount--;
            } else {
                mComment.likeCount++;
            }
            bindLike();
            ItemCache.cacheComment(mComment);
            CommentActions.likeComment(new CompositeDisposable(), mComment, mComment.isLike);

            ExposureTracker.trackLike(mComment.statInfo, mComment.isLike, 0, pageParams);
        }

        /**
         * Caches the comment, then subscribes to the cached entry for its id, so a change made
         * elsewhere replaces mComment and re-binds the row. The previous subscription is removed
         * first to avoid stacking observers across binds.
         */
        public void bindComment(final Comment comment) {
            mComment = comment;
            ItemCache.cacheComment(mComment);
            unbindCachedComment();
            cachedCommentObserver = new Observer<Comment>() {
                @Override
                public void onChanged(Comment comment) {
                    mComment = comment;
                    bind(null);
                }
            };
            cachedCommentLive = ItemCache.getCachedComment(mComment.id);
            // The subscription uses the row's Context cast to LifecycleOwner, so it lasts for that
            // owner's lifecycle unless unbindCachedComment removes it earlier.
            cachedCommentLive.subscribe((LifecycleOwner) getContext(), cachedCommentObserver);
        }

        /**
         * Clears both references after unsubscribing, so a second call does nothing.
         */
        private void unbindCachedComment() {
            if (cachedCommentLive != null && cachedCommentObserver != null) {
                cachedCommentLive.unsubscribe(cachedCommentObserver);
            }
            cachedCommentLive = null;
            cachedCommentObserver = null;
        }

        /**
         * Hides the stub area, shows the video layout again if the player had been visible, and
         * releases and drops the controller, so a later tap creates a fresh one.
         */
        @Override
        public void releaseVideoPlayer() {
            boolean hasVideoView = mPlayerView != null && mPlayerView.getVisibility() == View.VISIBLE;
            if (mVideoViewStub != null) {
                mVideoViewStub.setVisibility(View.GONE);
            }
            if (mVideoLayout != null && hasVideoView) {
                mVideoLayout.setVisibility(View.VISIBLE);
            }
            if (mVideoController != null) {
                mVideoController.release();
                mVideoController = null;
            }
        }

        /**
         * Comments without at least one video return early. Only the first video in the list is
         * played.
         */
        @Override
        public void onVideoClick() {
            if (mComment.videoCommentInfo == null || mComment.videoCommentInfo.videos == null || mComment.videoCommentInfo.videos.size() <= 0) {
                return;
            }

            // A ViewStub loses its parent once it has been inflated, so this inflates the player
            // only on the first tap. Later taps keep the mPlayerView set that first time.
            if (mVideoViewStub.getParent() != null) {
                mPlayerView = mVideoViewStub.inflate();
            }
            if (mPlayerView == null) {
                Logger.e(TAG, "bindVideoPlayerView error when init viewStub");
                return;
            }
            mPlayerView.setVisibility(View.VISIBLE);
            // position carries the holder's pageType, because CommentSection is built with
            // pageType and passes it to each row. Every tap creates a new controller and then
            // starts playback at once.
            FeedVideoBinder videoController = new FeedVideoBinder(mPlayerView, position, "FeedGodComment", null);
            mVideoController = videoController;
            videoController.bindVideo(mComment.videoCommentInfo.videos.get(0), pageParams);
            videoController.start();
        }

        /**
         * Hides and empties the grid when the comment has no pictures. Otherwise the grid is
         * inflated from its stub once, and all images are shown as squares of
         * god_comment_pic_size.
         */
        @Override
        public void bindPictures() {
            final List<Image> pictures = mComment.pictureCommentInfo != null ? mComment.pictureCommentInfo.pictures : null;
            if (pictures == null || pictures.isEmpty()) {
                if (mImageGrid != null) {
                    mImageGrid.setAdapter(null);
                    mImageGrid.setVisibility(View.GONE);
                }
                return;
            }

            if (mImageGrid == null) {
                mImageGrid = (NineGridImageView) mCommentImagesStub.inflate();
                mImageGrid.setGap(getContext().getResources().getDimensionPixelOffset(R.dimen.common_margin_padding_item));
            }
            final int size = getContext().getResources().getDimensionPixelSize(R.dimen.god_comment_pic_size);
            final NineGridImageAdapter adapter = new NineGridImageAdapter(getContext());
            mImageGrid.setImageSize(size, size);
            bindImages(mImageGrid, adapter, pictures);
        }
    }

    /**
     * Binds the author row and the optional header extras. Every view is optional, so one class
     * serves layouts with or without a name, time, avatar, remove, close or related-videos view.
     */
    public static class FeedItemHeaderBind {
        @Nullable
        @BindView(R2.id.user_name)
        public TextView mUserName;
        @Nullable
        @BindView(R2.id.create_time)
        public TextView mCreateTime;
        @Nullable
        @BindView(R2.id.user_avator)
        public SimpleDraweeView mCircleImageView;
        @Nullable
        @BindView(R2.id.card_remove_favor)
        public TextView mRemoveFavor;
        @Nullable
        @BindView(R2.id.card_close_view)
        public View mCloseFeedView;
        @Nullable
        @BindView(R2.id.related_videos_title)
        public TextView mRelatedVideosTitle;
        @Nullable
        public BaseViewModel pageParams;
        public View itemView;

        public FeedItemHeaderBind(View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final FeedItem item, BaseViewModel pageParams) {
            this.pageParams = pageParams;
            final Author author = item.author;
            if (mUserName != null) {
                mUserName.setText(author.authorName);
            }
            if (mCreateTime != null) {
                mCreateTime.setText(TimeFormatter.format(Long.valueOf(item.createTime)));
            }

            if (mCircleImageView != null) {
                mCircleImageView.setImageURI(author.authorAvatarUrl);
            }

            // Ad authors are not clickable. For other items the profile links are added unless the
            // page source is 7 or 8; with no page parameters the source counts as -1 and the links
            // are added.
            if (item.adMetaData != null) {
                if (mUserName != null) {
                    mUserName.setClickable(false);
                }

                if (mCircleImageView != null) {
                    mCircleImageView.setClickable(false);
                }
            } else {
                int pageSource = (this.pageParams != null) ? this.pageParams.getPageSource() : -1;
                if (pageSource != 7 && pageSource != 8) {
                    MapUtils.setClickListener(mUserName, v -> {
                        NavigationHelper.openUserContent(v.getContext(), item.author.userId);
                    });
                    MapUtils.setClickListener(mCircleImageView, v -> {
                        NavigationHelper.openUserContent(v.getContext(), item.author.userId);
                    });
                }
            }

            if (mRemoveFavor != null) {
                mRemoveFavor.setOnClickListener(v -> {});
            }

            // The rank badge is shown only when the page parameters ask for ranks.
            if (this.pageParams != null && this.pageParams.isShowRank()) {
                bindRank(item);
            }

            // The close button depends on the page source. A tap logs a close event with the
            // content id, then opens the feedback popup anchored to the button.
            if (mCloseFeedView != null) {
                if (this.pageParams != null && PageTypeHelper.isCloseFeedbackEnabled(this.pageParams.getPageSource())) {
                    mCloseFeedView.setVisibility(View.VISIBLE);
                    mCloseFeedView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, String> map = new HashMap();
                            map.put("content_id", item.id);
                            Analytics.logEventWithParamsAndEntrance(App.getInstance(),
                                    "bad_feedback_close_click", map, FeedItemHeaderBind.this.pageParams);
                            FeedbackPopup.INSTANCE.show(v, item, FeedItemHeaderBind.this.pageParams);

                        }
                    });
                } else {
                    mCloseFeedView.setVisibility(View.GONE);
                }
            }

            // When the item belongs to a related series, the title is shown and a tap anywhere on
            // the header opens that series. The page type falls back to 0 when there are no page
            // parameters.
            if (item.relateInfo != null && mRelatedVideosTitle != null) {
                mRelatedVideosTitle.setText(item.relateInfo.title);
                MapUtils.setClickListener(itemView, v -> {
                    NavigationHelper.openRelatedVideos(v.getContext(),
                            item.relateInfo.seriesId,
                            item.relateInfo.title, FeedItemHeaderBind.this.pageParams == null ? 0
                                    : FeedItemHeaderBind.this.pageParams.getPageType());
                });
            }
        }

        public void setRemoveFavorVisible(boolean show) {
            if (mRemoveFavor != null) {
                mRemoveFavor.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }

        public void setVisible(boolean show) {
            this.itemView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        /**
         * Reuses the rank view when it is already in the header. Otherwise it inflates one, pins
         * it to the top end and adds it, so repeated binds never add a second badge.
         */
        private void bindRank(FeedItem item) {
            final ViewGroup headRoot = (ViewGroup) itemView;
            View rankView = headRoot.findViewById(R.id.god_comment_rank_view_id);
            GodCommentRankView godCommentRankView;

            if (rankView == null) {
                godCommentRankView = (GodCommentRankView) View.inflate(
                        headRoot.getContext(), R.layout.god_comment_rank_view, null);
                final FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.END | Gravity.TOP;
                // The negative top margin moves the badge up by the remove-favor size.
                layoutParams.topMargin = -headRoot.getContext().getResources()
                        .getDimensionPixelOffset(R.dimen.card_remove_favour_size);
                headRoot.addView(godCommentRankView, layoutParams);
            } else {
                godCommentRankView = (GodCommentRankView) rankView;
            }

            // Ranks 1 to 3 use the top style, higher ranks use the normal style, and zero or below
            // hides the badge. For example rank 3 is TYPE_TOP and rank 4 is TYPE_NORMAL.
            if (item.rank > 0) {
                godCommentRankView.setVisibility(View.VISIBLE);
                godCommentRankView.setRank(item.rank,
                        item.rank > 3 ? GodCommentRankView.TYPE_NORMAL
                                : GodCommentRankView.TYPE_TOP);
            } else {
                godCommentRankView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the card's body text, either plain or with a trailing topic tag that can be tapped.
     */
    public static class TextContentBind {

        public TextView textView;

        public final int pageType;

        public TextContentBind(View itemView, int pageType) {
            textView = itemView.findViewById(R.id.text);
            this.pageType = pageType;
        }

        public void setText(String articleText) {
            textView.setText(articleText);
            textView.setVisibility(TextUtils.isEmpty(articleText) ? View.GONE : View.VISIBLE);
        }

        /**
         * Builds the string as text + " #" + topic + "#", with empty parts left out, and always
         * shows the view, even when the text itself is empty.
         */
        public void setTextWithTopic(final String articleText, final Topic topic) {
            final String topicTitle = topic.topicName;
            final int startStart = TextUtils.isEmpty(articleText) ? 0 : articleText.length();
            // For text "Hi" and topic "Cats": startStart is 2 and endStart is 2 + 2 + 4 = 8 in "Hi
            // #Cats#", which is 9 characters long.
            final int endStart = startStart + 2 + (TextUtils.isEmpty(topicTitle) ? 0 : topicTitle.length());
            SpannableStringBuilder text = new SpannableStringBuilder();
            text.append(TextUtils.isEmpty(articleText) ? "" : articleText).append(" #").append(
                    TextUtils.isEmpty(topicTitle) ? "" : topicTitle).append("#");
            // The click range [startStart, endStart) covers " #Cats" but not the closing '#'. Page
            // types 11 and 12 log the tap and do not navigate.
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (pageType == 11
                            || pageType == 12) {
                        Logger.debug(TAG, "skip jump to Topic detail");
                        return;
                    }

                    NavigationHelper.openTopicDetail(textView.getContext(), topic.id, "feed_item");
                }
            }, startStart, endStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The no-underline and color spans reach endStart + 1, so the closing '#' is also
            // colored. NoUnderlineSpan removes the underline that a ClickableSpan draws by
            // default.
            text.setSpan(new NoUnderlineSpan(), startStart, endStart + 1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(
                            textView.getContext().getResources().getColor(R.color.topic_title)), startStart, endStart + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what passes taps to the ClickableSpan. Without it the topic
            // tag could not be clicked.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    public interface MediaBinder {
        void bind(FeedItem item);

        void pause();

        void resume();
    }

    /**
     * Shows a card's pictures in a nine-grid view. The layout padding and scale type depend on the
     * picture count, the first picture's shape and whether the item is an ad.
     */
    public static class PictureBinder implements MediaBinder {
        public NineGridImageView<Image> pictureGrid;
        public NineGridImageAdapter imageAdapter;
        public ViewGroup container;

        public PictureBinder(View dataView) {
            container = (ViewGroup) dataView;
            pictureGrid = dataView.findViewById(R.id.picture_grid);
            imageAdapter = new NineGridImageAdapter(dataView.getContext());
        }

        @Override
        public void bind(FeedItem item) {
            final Pictures pictureInfo = item.pictureInfo;
            if (pictureInfo == null || pictureInfo.pictures == null || pictureInfo.pictures.isEmpty()) {
                pictureGrid.setAdapter(null);
                pictureGrid.setVisibility(View.GONE);
            } else {
                pictureGrid.setAdapter(imageAdapter);
                pictureGrid.setVisibility(View.VISIBLE);
                final int picturesSize = item.pictureInfo.pictures.size();
                // With more than one picture the grid has no padding and a full-width single size.
                // Ads fit inside each cell, and other items crop to fill it.
                if (picturesSize > 1) {
                    pictureGrid.setPaddingRelative(0, 0, 0, 0);
                    pictureGrid.setSingleImgSize(ViewGroup.LayoutParams.MATCH_PARENT);
                    if (item.adMetaData != null) {
                        imageAdapter.setScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                    } else {
                        imageAdapter.setScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    }
                } else if (picturesSize == 1) {
                    final Image image = item.pictureInfo.pictures.get(0);
                    // A single picture with an unknown width or height (zero) fills the width and
                    // is center-cropped.
                    if (image.width == 0 || image.height == 0) {
                        // we just let the size match parent
                        pictureGrid.setSingleImgSize(ViewGroup.LayoutParams.MATCH_PARENT);
                        imageAdapter.setScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    } else {
                        // A single picture with known size uses its own dimensions. Wider than
                        // tall, for example 1080x720, means no padding and fit-center, or
                        // center-inside for ads.
                        pictureGrid.setImageSize(image.width, image.height);
                        if (image.width > image.height) {
                            pictureGrid.setPaddingRelative(0, 0, 0, 0);
                            if (item.adMetaData != null) {
                                imageAdapter.setScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                            } else {
                                imageAdapter.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                            }
                        } else {
                            // Square and tall pictures, for example 720x720, get horizontal
                            // padding. Ads fit inside; long images use focus-crop and the others
                            // are fitted from the start.
                            final int padding = pictureGrid.getResources()
                                    .getDimensionPixelSize(R.dimen.feed_item_horizontal_padding);
                            pictureGrid.setPaddingRelative(padding, 0, padding, 0);

                            if (item.adMetaData != null) {
                                imageAdapter.setScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                            } else {
                                if (ImageHelper.isLongImage(image)) {
                                    imageAdapter.setScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                                } else {
                                    imageAdapter.setScaleType(ScalingUtils.ScaleType.FIT_START);
                                }
                            }
                        }
                    }
                }

                // Runs for every non-empty case. The item's stat info is passed along with the
                // images.
                pictureGrid.setImages(item.pictureInfo.pictures, item.statInfo);
            }
        }

        @Override
        public void pause() {
            pictureGrid.pause();
        }

        @Override
        public void resume() {
            pictureGrid.resume();
        }
    }

    /**
     * Keeps a span's text styling while turning the underline off. It is used on the topic tag.
     */
    public static class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);

        }
    }

    /**
     * Base binder for ad media. Its bind() hands the whole card root to the ad metadata; pause and
     * resume do nothing.
     */
    public class AdBinder implements MediaBinder {
        public ViewGroup adContainer;

        public AdBinder(View videoView) {
            adContainer = (ViewGroup) videoView;
        }

        @Override
        public void pause() {

        }

        @Override
        public void resume() {

        }

        /**
         * For the "csj" platform the root is made non-clickable and the ad metadata handles the
         * view by itself. For other platforms taps on the root are forwarded to handleClick before
         * handleView runs.
         */
        @Override
        public void bind(FeedItem item) {
            if (item.adMetaData != null) {
                if ("csj".equals(item.adMetaData.getPlatform())) {
                    itemRoot.setClickable(false);
                    item.adMetaData.handleView((ViewGroup) itemRoot);
                } else {
                    itemRoot.setOnClickListener(v -> {
                        item.adMetaData.handleClick((ViewGroup) itemRoot);
                    });

                    item.adMetaData.handleView((ViewGroup) itemRoot);
                }

            }
        }
    }

    /**
     * Video ads supply their own view. Otherwise the card's player view is returned, or null when
     * no video binder exists yet.
     */
    @Override
    public View getPlayerView() {
        if (feedItem.adMetaData != null && feedItem.adMetaData.isVideo()) {
            return feedItem.adMetaData.getAdView();
        } else if (videoBinder != null) {
            return videoBinder.playerView;
        }
        return null;
    }

    /**
     * True only when a player exists that is neither paused by the user nor already playing.
     */
    @Override
    public boolean canPlay() {
        VideoPlayerView player = videoBinder != null ? videoBinder.playerView : null;
        return player != null && !player.isUserPaused() && !player.isPlaying();
    }

    /**
     * Pauses the comment players and lets the footer close its popups. onPaused below pauses the
     * comments and dismisses the feedback popup.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (commentSection != null) {
            commentSection.pauseAll();
        }
        if (footerBind != null) {
            footerBind.onPause();
        }
    }

    @Override
    public void onPaused() {
        if (commentSection != null) {
            commentSection.pauseAll();
        }
        FeedbackPopup.INSTANCE.dismissPopup();
    }

    /**
     * Resumes picture media, the topic guide, the comment players and the footer. It is also
     * called from FooterBind.userObserver when the page comes into the scene.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mediaBinder != null) {
            mediaBinder.resume();
        }
        if (topicGuideBind != null) {
            topicGuideBind.resume();
        }
        if (commentSection != null) {
            commentSection.resumeAll();
        }
        if (footerBind != null) {
            footerBind.onResume();
        }
    }

    @Override
    public void releasePlayer() {
        if (videoBinder != null) {
            videoBinder.release();
        }
    }

    /**
     * Receives the card player's events: state changes go to the video binder, the like footer and
     * onVideoStateChanged, and the first rendered frame can trigger the gesture guide.
     */
    public VideoPlayerView.PlayerListener playerListener = new VideoPlayerView.PlayerListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (videoBinder != null) {
                videoBinder.onPlayerStateChanged(playWhenReady, playbackState);
            }

            // The state value 4 with playWhenReady set is treated as playback finished, and the
            // like binder is told the video ended. Ad footers are skipped by the instanceof check.
            if (playWhenReady && playbackState == 4
                    && footerBind instanceof FooterBind) {
                ((FooterBind) footerBind).likeBind.onVideoEnded();
            }
            onVideoStateChanged(playWhenReady, playbackState);
        }

        // Returns early once AppSettings reports that the video guide has been shown. Otherwise it
        // asks GuideManager to show the vertical-video guide over the card's activity.
        private void guideGuestureOnce(){
            if (AppSettings.isVideoGuideShown()) {
                return;
            }

            Rect rect = new Rect();
            dataView.getGlobalVisibleRect(rect);

            Map<String, Object> params = new HashMap<>();
            // The player view is passed inside a WeakReference, so the guide parameters do not
            // keep the view alive.
            params.put("dataView", new WeakReference<Object>(videoBinder.playerView));
            GuideManager.getInstance().showGuide(
                    ResourceUtil.getActivity(itemRoot.getContext()),
                    params,
                    "vertical_video_guide",
                    false);
        }

        @Override
        public void onRenderedFirstFrame() {
            guideGuestureOnce();
        }
    };

    /**
     * Returns the player view of the first highlighted comment, or null when the card has no
     * comment rows.
     */
    public View getFirstVideoView() {
        if (commentSection != null) {
            if (commentSection.godComments != null && commentSection.godComments.size() > 0) {
                return commentSection.godComments.get(0).getVideoPlayerView();
            }
        }
        return null;
    }

    /**
     * True when any comment row has an active player that the user has not paused.
     */
    public boolean isAnyCommentPlaying() {
        if (commentSection != null) {
            for (FeedItemGodCommentBind commentBind : commentSection.godComments) {
                VideoPlayerView playerView = commentBind.getVideoPlayerView();
                if (playerView != null && playerView.isActive() && !playerView.isUserPaused()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pauses this card's video and unbinds the footer, then selects the item's URL in
     * PreloadCenter. On auto-prepare page types it also prepares the player. Reads feedItem, so
     * bind() must have run.
     */
    public void prepareView() {
        pauseVideo();
        if (footerBind != null) {
            footerBind.unbind();
        }
        String url = feedItem.getVideoUrl();
        if (!TextUtils.isEmpty(url)) {
            PreloadCenter.getInstance().selectSource(url);
        }
        if (videoBinder != null && PageTypeHelper.isAutoPrepare(pageType)) {
            videoBinder.playerView.prepare();
        }
    }

    /**
     * Starts the card player only when it exists and is not already playing.
     */
    @Override
    public void play() {
        if (videoBinder != null && videoBinder.playerView != null && !videoBinder.playerView.isPlaying()) {
            videoBinder.playerView.start();
        }
    }


    /**
     * Detaches and releases the video in the title's VideoPlayerManager, the same cleanup as in
     * onViewDetached.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoBinder != null) {
            ViewGroup playerChrome = itemView.findViewById(R.id.player_chrome);
            VideoPlayerManager.get(title).detachContainer(feedItem, playerChrome);
            VideoPlayerManager.get(title).release(feedItem);
        }
    }

    @Override
    public void pauseVideo() {
        if (videoBinder != null) {
            videoBinder.pause();
        }
    }

    /**
     * Ad image media: after the common ad handling, the ad image URL is loaded into the
     * picture_grid view of this layout.
     */
    public class AdImageBinder extends AdBinder {
        public SimpleDraweeView imageView;

        public AdImageBinder(View dataView) {
            super(dataView);
            imageView = dataView.findViewById(R.id.picture_grid);
        }

        @Override
        public void bind(FeedItem item) {
            super.bind(item);
            if (item.adMetaData != null) {
                // With automatic animation playback turned off, animated ad images show without
                // starting their animation.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(item.adMetaData.getImgUrl())
                        .setAutoPlayAnimations(false)
                        .build();
                imageView.setController(controller);
            }
        }
    }

    /**
     * Ad video media: the ad's own view is moved into this card's video container.
     */
    public class AdVideoBinder extends AdBinder {
        public ViewGroup videoContainer;

        public AdVideoBinder(View dataView) {
            super(dataView);
            videoContainer = dataView.findViewById(R.id.video_container);
        }

        @Override
        public void bind(FeedItem item) {
            super.bind(item);
            // The container is emptied on every bind, so a recycled card never shows two ad views.
            videoContainer.removeAllViews();
            if (item.adMetaData != null && item.adMetaData.isVideo()) {
                View gdtView = item.adMetaData.getAdView();
                // A View can have only one parent, so the ad view is removed from any previous
                // container before it is added here.
                if (gdtView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) gdtView.getParent()).removeView(gdtView);
                }
                videoContainer.addView(gdtView);
            }
        }
    }

    /**
     * Registers the video URL of the next adapter item with PreloadCenter. This applies only when
     * the parent is a RecyclerView with a MultiTypeAdapter and the next item is a feed item that
     * has a video.
     */
    private void preloadNextVideo() {
        if (parentGroup instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) parentGroup).getAdapter();
            if (adapter instanceof MultiTypeAdapter) {
                // The next card is taken as this holder's adapter position plus one.
                int position = getAdapterPosition();
                position += 1;
                Object itemWrapper = ((MultiTypeAdapter) adapter).getItem(position);
                if (itemWrapper instanceof FeedItemViewModel) {
                    FeedItem item = ((FeedItemViewModel) itemWrapper).feedItem;
                    if (item != null) {
                        String videoUrl = item.getVideoUrl();
                        if (!TextUtils.isEmpty(videoUrl)) {
                            PreloadCenter.getInstance().putExtra(videoUrl, parentGroup);
                        }
                    }
                }
            }
        }
    }

}
