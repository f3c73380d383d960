/*
 * Binds one feed item's like, emoji-like and dislike controls to views that ButterKnife finds
 * under a root view, and keeps a local LikeState that mirrors the item's isLike, isDislike and
 * likeEmojiId flags. bind() rebuilds that state from the item and redraws. Each click goes through
 * handleAction, which moves the state, recomputes the item's flags and counts from the baseline
 * counts captured in restoreState, redraws, caches the item, and then fires the network request,
 * the tracking call and an EventBus event. Emoji likes start a transition animation: the state
 * becomes LIKE_EMOJI_ANIM at once and LIKE_EMOJI when the animation ends, but only if the same
 * item is still bound.
 */
package com.pt.leo.ui.itemview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Optional;

import app.repository.FeedApi;
import app.repository.ItemCache;
import app.storage.db.FeedEvents;
import app.analytics.Analytics;
import app.analytics.ExposureTracker;
import app.emoji.EmojiPopupManager;
import app.emoji.EntryType;
import app.emoji.LikeStateManager;
import com.pt.leo.ui.widget.LikeCountTextView;
import com.pt.leo.util.LikeEmojiAnimationManager;
import com.pt.leo.util.LikeEmojiManager;
import app.util.Logger;
import app.util.NumberFormatter;
import app.util.ResultChecker;
import app.quickreply.BaseViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.LikeEmoji;
import com.pt.leo.api.model.ShareDirectorItem;
import com.pt.leo.ui.common.FeedStableSizeTextView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContentLikeButtonBinder {
    public View rootView;

    @BindView(R.id.like_view)
    public View mLikeView;
    @BindView(R.id.like_anim)
    @Nullable
    public LottieAnimationView mLikeAnim;
    @BindView(R.id.like_image)
    public ImageView mLikeImage;
    @BindView(R.id.like_emoji_image)
    public ImageView mLikeEmojiImageAnim;
    @BindView(R.id.like_count_text)
    public AppCompatTextView mLikeCountText;

    @BindView(R.id.dislike_image)
    @Nullable
    public ImageView mDislikeImage;
    @BindView(R.id.dislike_text)
    @Nullable
    public FeedStableSizeTextView mDisLikeCountText;

    public FeedItem feedItem;
    public OnShareDirectorListener shareListener;
    public int likeIconRes;
    public int unlikeIconRes;
    public int likeCountColor;
    public EntryType.Type entryType;
    public BaseViewModel viewModel;

    /**
     * Local view of the vote; LIKE_EMOJI_ANIM is the one value that restoreState leaves untouched,
     * so rebinding the same item mid-animation does not cut the emoji transition short.
     */
    public LikeState likeState;
    public CompositeDisposable disposables;
    /**
     * Like count with this user's own like removed, set in restoreState; e.g. an item bound as
     * liked with likeCount 10 gives 9, so handleAction shows 10 when liked and 9 when not.
     */
    public long originalLikeCount;
    public long originalDislikeCount;
    public EmojiPopupManager.EmojiPopupCallback emojiPopupCallback;
    public Map<String, String> statParams;

    public ContentLikeButtonBinder(View rootView, CompositeDisposable disposables, @DrawableRes int likeIconRes, @DrawableRes
            int unlikeIconRes, @ColorRes int likeCountColor, EntryType.Type entryType, EmojiPopupManager.EmojiPopupCallback emojiPopupCallback,
            Map<String, String> statParams) {
        this.rootView = rootView;
        this.disposables = disposables;
        // Must run before the listener below is added, because mLikeImage and the other bound
        // fields stay null until ButterKnife fills them; this call also wires the @OnClick and
        // @OnLongClick handlers.
        ButterKnife.bind(this, rootView);
        this.likeIconRes = likeIconRes;
        this.unlikeIconRes = unlikeIconRes;
        this.likeCountColor = likeCountColor;
        this.entryType = entryType;
        // When the like image leaves the window, the label goes back to the number style and the
        // image is tagged unliked.
        mLikeImage.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                showUnlikedCount();
            }
        });

        this.emojiPopupCallback = emojiPopupCallback;
        this.statParams = statParams;
    }

    public void bind(FeedItem feedItem, OnShareDirectorListener onShareDirectorListener, BaseViewModel viewModel) {
        // A different item while the emoji animation is running drops the animation state, so
        // restoreState reads the new item's flags instead of keeping LIKE_EMOJI_ANIM; the same
        // item keeps animating.
        if (this.feedItem != feedItem && likeState == LikeState.LIKE_EMOJI_ANIM) {
            likeState = LikeState.INIT;
        }
        this.feedItem = feedItem;
        this.viewModel = viewModel;
        // 恢复点赞状态
        restoreState();
        // Passing false means binding never plays the Lottie like animation; only user actions
        // reach updateLikeViews(true) through refreshAll.
        updateLikeViews(false);
        updateDislikeViews();
        // Read only later, inside the requestLike response callback.
        this.shareListener = onShareDirectorListener;
    }

    /**
     * Reads a Boolean tag stored under R.id.like_holder; a missing view or missing tag counts as
     * false, and any non-Boolean tag would fail the cast.
     */
    public boolean isLikeViewTagged() {
        if (mLikeView == null) {
            return false;
        }

        Object tagObject = mLikeView.getTag(R.id.like_holder);
        if (tagObject == null) {
            return false;
        }
        return (boolean) tagObject;
    }

    /**
     * Same check as isLikeViewTagged, but for the tag under R.id.like_img_holder on the like
     * image.
     */
    public boolean isLikeImageTagged() {
        if (mLikeImage == null) {
            return false;
        }

        Object tagObject = mLikeImage.getTag(R.id.like_img_holder);
        if (tagObject == null) {
            return false;
        }
        return (boolean) tagObject;
    }

    /**
     * Switches the label to the liked style only when LikeStateManager's shouldRefresh says so;
     * otherwise the label stays as it is.
     */
    public void refreshLikedStyleIfNeeded() {
        if (LikeStateManager.INSTANCE.shouldRefresh(viewModel, feedItem)) {
            showLikedCount();
        }
    }

    /**
     * Visibility is reset first, so every state starts with the static image shown and both
     * overlays hidden before the switch adjusts them.
     */
    private void updateLikeViews(boolean playAnim) {
        if (mLikeAnim != null) {
            mLikeAnim.setVisibility(View.INVISIBLE);
        }
        mLikeImage.setVisibility(View.VISIBLE);
        mLikeEmojiImageAnim.setVisibility(View.INVISIBLE);

        switch (likeState) {
            case INIT:
            case DISLIKE:
                mLikeImage.setImageResource(unlikeIconRes);
                break;
            case LIKE:
                mLikeImage.setImageResource(likeIconRes);
                // The Lottie overlay plays only on a LIKE reached with playAnim true; the listener
                // hides the static image while it runs and shows it again at the end.
                if (mLikeAnim != null && playAnim) {
                    mLikeAnim.setVisibility(View.VISIBLE);
                    mLikeAnim.setAnimation(R.raw.like);
                    mLikeAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            super.onAnimationStart(animator);
                            mLikeAnim.setVisibility(View.VISIBLE);
                            mLikeImage.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mLikeAnim.setVisibility(View.INVISIBLE);
                            mLikeImage.setVisibility(View.VISIBLE);
                        }
                    });
                    mLikeAnim.playAnimation();
                }
                break;
            case LIKE_EMOJI:
                LikeEmoji emoji = LikeEmojiManager.getInstance().getLikeEmojiById(feedItem.likeEmojiId);
                // The emoji picture is used only when the emoji id is known and the image is a
                // SimpleDraweeView; otherwise the plain like icon stands in.
                if ((emoji != null) && (mLikeImage instanceof SimpleDraweeView)) {
                    ((SimpleDraweeView) mLikeImage).setImageURI(emoji.url);
                } else {
                    mLikeImage.setImageResource(likeIconRes);
                }

                break;
            case LIKE_EMOJI_ANIM:
                LikeEmoji emoji2 = LikeEmojiManager.getInstance().getLikeEmojiById(feedItem.likeEmojiId);
                // During the transition the emoji is drawn on the overlay view, and mLikeImage
                // keeps whatever drawable it had before.
                if ((emoji2 != null) && (mLikeImage instanceof SimpleDraweeView)) {
                    mLikeImage.setVisibility(View.VISIBLE);
                    mLikeEmojiImageAnim.setVisibility(View.VISIBLE);
                    ((SimpleDraweeView) mLikeEmojiImageAnim).setImageURI(emoji2.url);
                } else {
                    mLikeImage.setImageResource(likeIconRes);
                }

                break;
        }
        // The label style comes from LikeStateManager.isLiked, not from likeState, so a LIKE state
        // can still show the plain number.
        if (LikeStateManager.INSTANCE.isLiked(viewModel, feedItem)) {
            showLikedCount();
        } else {
            showUnlikedCount();
        }
    }

    private void updateDislikeViews() {
        if (mDislikeImage != null) {
            mDislikeImage.setImageResource(likeState == LikeState.DISLIKE ? R.drawable.ic_item_dislike_done : R.drawable.ic_item_dislike);
        }
        if (mDisLikeCountText != null) {
            // Shows the formatted dislike count, or the "dislike" string when the count is zero or
            // below.
            mDisLikeCountText.setCount(feedItem, (feedItem.dislikeCount > 0) ? NumberFormatter.format(feedItem.dislikeCount) : mDisLikeCountText
                    .getResources().getString(R.string.dislike));
        }
    }

    private void handleAction(LikeAction action, int emojiId) {
        switch (action) {
            case LIKE_CLICK:
                // Toggles: INIT or DISLIKE becomes LIKE, while LIKE, LIKE_EMOJI and
                // LIKE_EMOJI_ANIM all fall back to INIT, so tapping an emoji-liked item removes
                // the like.
                this.likeState = likeState == LikeState.INIT || likeState == LikeState.DISLIKE ? LikeState.LIKE : LikeState.INIT;
                break;
            case LIKE_EMOJI_CLICK:
                this.likeState = LikeState.LIKE_EMOJI_ANIM;
                break;
            case LIKE_EMOJI_CLICK_ANIM_END:
                this.likeState = LikeState.LIKE_EMOJI;
                // Marks the refresh signal so that observers of LikeStateManager's refresh
                // LiveData can react once the emoji like has settled.
                LikeStateManager.INSTANCE.getRefreshLive().setValue(true);
                break;
            case DISLIKE_CLICK:
                // From any like state a dislike click gives DISLIKE, which keeps like and dislike
                // mutually exclusive.
                this.likeState = likeState == LikeState.DISLIKE ? LikeState.INIT : LikeState.DISLIKE;
                break;
        }

        // The item's flags are derived from the state; the emoji id is kept only in the two emoji
        // states and set to 0 otherwise, which restoreState later reads as a plain like.
        feedItem.isLike = likeState == LikeState.LIKE || likeState == LikeState.LIKE_EMOJI || likeState == LikeState.LIKE_EMOJI_ANIM;
        feedItem.isDislike = likeState == LikeState.DISLIKE;
        feedItem.likeEmojiId = likeState == LikeState.LIKE_EMOJI || likeState == LikeState.LIKE_EMOJI_ANIM ? emojiId : 0;
        // Counts come from the baselines, not from the current values, so repeated toggles never
        // drift: with a baseline of 9, liked gives 10 and unliked gives 9.
        feedItem.likeCount = feedItem.isLike ? originalLikeCount + 1 : originalLikeCount;
        feedItem.dislikeCount = feedItem.isDislike ? originalDislikeCount + 1 : originalDislikeCount;
        refreshAll();
        ItemCache.cacheFeedItem(feedItem);

        // LIKE_EMOJI_CLICK_ANIM_END only redraws and caches; the request and tracking for an emoji
        // like already went out on LIKE_EMOJI_CLICK.
        switch (action) {
            case LIKE_CLICK:
            case LIKE_EMOJI_CLICK:
                requestLike();
                ExposureTracker.trackLike(feedItem.statInfo, feedItem.isLike, emojiId, viewModel, statParams);
                EventBus.getDefault().post(new FeedEvents.FeedItemChangedEvent(feedItem));
                break;
            case DISLIKE_CLICK:
                requestDislike();
                ExposureTracker.trackDislike(feedItem.statInfo, feedItem.isDislike);
                EventBus.getDefault().post(new FeedEvents.FeedItemChangedEvent(feedItem));
                break;
        }
    }

    /**
     * Rebuilds likeState and both baselines from the bound item's flags and counts.
     */
    private void restoreState() {
        if (likeState == LikeState.LIKE_EMOJI_ANIM) {
            // 这种状态不能被重置
            return;
        }
        if (feedItem.isDislike) {
            likeState = LikeState.DISLIKE;
        } else if (feedItem.isLike) {
            // A positive likeEmojiId marks an emoji like; zero or a negative value is a plain
            // like.
            likeState = feedItem.likeEmojiId > 0 ? LikeState.LIKE_EMOJI : LikeState.LIKE;
        } else {
            likeState = LikeState.INIT;
        }
        // Removes this user's own vote from the stored counts; e.g. isDislike with dislikeCount 3
        // gives a baseline of 2.
        originalLikeCount = feedItem.isLike ? feedItem.likeCount - 1 : feedItem.likeCount;
        originalDislikeCount = feedItem.isDislike ? feedItem.dislikeCount - 1 : feedItem.dislikeCount;
    }

    private void refreshAll() {
        updateLikeViews(true);
        updateDislikeViews();
    }

    /**
     * Replaces the number with the "liked" text in the normal font colour and tags the image as
     * liked.
     */
    private void showLikedCount() {
        mLikeCountText.setText(R.string.liked);
        mLikeCountText.setTextColor(mLikeCountText.getResources().getColor(R.color.font_normal));
        LikeStateManager.INSTANCE.tagLiked(mLikeImage);
    }

    private void showUnlikedCount() {
        LikeStateManager.INSTANCE.tagUnliked(mLikeImage);
        // Formats the like count, or shows the "like" button text when the count is zero or below;
        // the text is set only on a LikeCountTextView, while the colour is always applied.
        String likeCountStr = feedItem.likeCount > 0 ? NumberFormatter.format(feedItem.likeCount) : mLikeCountText.getResources().getString(R
                .string.text_btn_like);
        if (mLikeCountText instanceof LikeCountTextView) {
            ((LikeCountTextView) mLikeCountText).setCount(feedItem, likeCountStr);
        }
        mLikeCountText.setTextColor(mLikeCountText.getResources().getColor(likeCountColor));
    }

    private void requestDislike() {
        // The call runs on the IO scheduler and its result arrives on the main thread; the
        // subscription joins the shared CompositeDisposable, and a successful result is only
        // logged.
        disposables.add(FeedApi.dislike(feedItem).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {
            if (ResultChecker.isSuccess(result)) {
                Logger.d("trample, response result is: " + result);
            }
        }, e -> Logger.e(e, "feeditem like error when parse response")));
    }

    private void requestLike() {
        disposables.add(FeedApi.like(feedItem).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {
            if (ResultChecker.isSuccess(result)) {
                // Checks the currently bound item at response time, so the share prompt is skipped
                // if the like was undone or the binder now shows an item that is not liked.
                if (feedItem.isLike) {
                    try {
                        ShareDirectorItem item = result.data;
                        if (shareListener != null) {
                            shareListener.onShareDirector(item);
                        }
                    } catch (Exception e) {
                        Logger.e(e, "feeditem like error when parse response");
                    }
                }
                Logger.d("feed item result: " + result);
            }
        }, e -> Logger.e(e, "feeditem like error when parse response")));
    }

    /** the card's video ended: a liked button takes the "liked" style if the signal asks for it */
    public void onVideoEnded() {
        refreshLikedStyleIfNeeded();
    }

    @Optional
    @OnClick(R.id.dislike_view)
    public void onDislikeClicked() {
        handleAction(LikeAction.DISLIKE_CLICK, 0);
    }

    @OnClick(R.id.like_view)
    public void onLikeClicked() {
        handleAction(LikeAction.LIKE_CLICK, 0);
        // The entry animation runs only when this click turned the like on.
        if (feedItem.isLike) {
            EntryType.Helper.animateEntry(mLikeImage, entryType);
        }
    }

    /**
     * The item is captured before the animation starts, so the end callback applies LIKE_EMOJI
     * only if the binder still shows that item; the views are registered so
     * LikeEmojiAnimationManager knows where to animate.
     */
    public void onLikeEmojiPicked(int emojiId) {
        final FeedItem animItem = feedItem;
        LikeEmojiAnimationManager.getInstance().registerTargetView(mLikeImage, (View) rootView.getParent());
        LikeEmojiAnimationManager.getInstance().registerAnimView(mLikeEmojiImageAnim);
        LikeEmojiAnimationManager.getInstance().showTransitionAnimation(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animItem == feedItem) {
                    handleAction(LikeAction.LIKE_EMOJI_CLICK_ANIM_END, emojiId);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Runs right after the animation starts, moving the state to LIKE_EMOJI_ANIM and sending
        // the like request while the transition is still playing.
        handleAction(LikeAction.LIKE_EMOJI_CLICK, emojiId);
    }

    /**
     * Popup callback that follows the same flow as onLikeEmojiPicked, then closes the popup and
     * logs which emoji was chosen.
     */
    public LikeEmojiManager.OnEmojiClickListener likeEmojiListener = new LikeEmojiManager.OnEmojiClickListener() {
        @Override
        public void onEmojiClick(LikeEmoji emoji) {
            final FeedItem animItem = feedItem;
            LikeEmojiAnimationManager.getInstance().registerTargetView(mLikeImage, (View) rootView.getParent());
            LikeEmojiAnimationManager.getInstance().registerAnimView(mLikeEmojiImageAnim);
            LikeEmojiAnimationManager.getInstance().showTransitionAnimation(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animItem == feedItem) {
                        handleAction(LikeAction.LIKE_EMOJI_CLICK_ANIM_END, emoji.id);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

            handleAction(LikeAction.LIKE_EMOJI_CLICK, emoji.id);
            EmojiPopupManager.getInstance().dismiss();

            Map<String, String> map = new HashMap<>();
            map.put("likeEmojiId", String.valueOf(emoji.id));
            Analytics.logEventWithParamsAndEntrance(App.getAppContext(), "like_emoji_popup_click", map, viewModel);
        }
    };

    @OnLongClick(R.id.like_view)
    public boolean onLikeLongClick() {
        // The popup lists the emojis for the item's topic and reports the user's choice back
        // through likeEmojiListener.
        int topicId = feedItem.getTopicId();
        List<LikeEmoji> emojis = LikeEmojiManager.getInstance().getLikeEmojiByTopic(topicId);
        EmojiPopupManager.getInstance().show(mLikeView.getContext(), mLikeView, emojis, likeEmojiListener, viewModel, emojiPopupCallback);
        // Returning true consumes the long press, so the like click handler does not also fire.
        return true;
    }

    /**
     * Each state maps onto the item's flags in handleAction: the three like states set isLike, and
     * only DISLIKE sets isDislike.
     */
    public enum LikeState {
        //初始状态
        INIT,
        //点赞
        LIKE,
        //点赞表情
        LIKE_EMOJI,
        //点赞动画
        LIKE_EMOJI_ANIM,
        //点"踩"
        DISLIKE
    }

    /**
     * User actions that handleAction turns into state changes; only LIKE_CLICK, LIKE_EMOJI_CLICK
     * and DISLIKE_CLICK send a request.
     */
    public enum LikeAction {
        //like点击行为
        LIKE_CLICK,
        //选择like表情
        LIKE_EMOJI_CLICK,
        //like表情动画结束
        LIKE_EMOJI_CLICK_ANIM_END,
        //点"踩" 点击行为
        DISLIKE_CLICK
    }

    /**
     * Receives the ShareDirectorItem returned by a successful like request while the item is still
     * liked.
     */
    public interface OnShareDirectorListener {
        void onShareDirector(ShareDirectorItem item);
    }
}
