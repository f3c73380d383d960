/*
 * Drives the bottom bar of a feed detail screen, which holds a like button, a favorite toggle and
 * a share action. The constructor binds views, builds a ContentLikeButtonBinder tagged with
 * detail-page stat params, and registers on EventBus. bind must run before any click or event
 * handler, because they all dereference feedItem. Favorite state lives on the FeedItem itself, is
 * flipped locally and sent to FeedApi, and is kept in step with favor-status events posted
 * elsewhere for the same item. unregisterEvents removes the EventBus subscription.
 */
package com.pt.leo.ui.itemview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.navigation.NavigationHelper;
import app.repository.FeedApi;
import app.storage.db.FeedEvents;
import app.share.ShareHelper;
import app.analytics.ExposureTracker;
import app.ui.ToastUtils;
import app.feed.FeedCommentViewModel;
import app.emoji.EmojiPopupManager;
import app.emoji.EntryType;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedDetailBottomBinder {
    public static final String TAG = "FeedDetailBottomBinder";
    /**
     * Its image reflects feedItem.isFavorite and is swapped by refreshFavorIcon.
     */
    @BindView(R.id.feed_detail_bottom_favor)
    public ImageView mFeedDetailBottomFavor;

    /**
     * This stays null until bind is called.
     */
    public FeedItem feedItem;
    public FeedCommentViewModel presenter;
    public Context context;
    public ContentLikeButtonBinder likeBinder;

    public FeedDetailBottomBinder(View view, FeedCommentViewModel presenter) {
        this.context = view.getContext();
        ButterKnife.bind(this, view);
        this.presenter = presenter;
        // These stat values match the ones rebuilt in recordShare, so like and share stats carry
        // the same page tags.
        Map<String, String> statParams = new HashMap<>();
        statParams.put("page_theme", "normal");
        statParams.put("page_type", String.valueOf(18));
        likeBinder = new ContentLikeButtonBinder(view, presenter.getDisposables(), R.drawable.ic_feed_like_select, R.drawable.ic_feed_like_disable,
                 R.color.feed_bottom_btn_text, EntryType.Type.TYPE_DETAIL,
                EmojiPopupManager.DEFAULT_CALLBACK, statParams);
        // EventBus throws if an object registers twice, so the guard makes repeated construction
        // on the same instance harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void bind(FeedItem feedItem, LifecycleOwner owner) {
        this.feedItem = feedItem;
        likeBinder.bind(feedItem, null, presenter);
        // Each integer emitted by the presenter's scroll-position event reaches the like binder
        // only while the owner's lifecycle is active.
        presenter.getScrollPosition().observeEvent(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                likeBinder.onLikeEmojiPicked(integer);
            }
        });
        refreshFavorIcon();
    }

    public void refreshFavorIcon() {
        mFeedDetailBottomFavor.setImageResource(feedItem.isFavorite ? R.drawable.img_collect_selected : R.drawable.img_collect);
    }

    @OnClick(R.id.feed_detail_bottom_share)
    public void onShareViewClicked() {
        // The view's context must be an Activity or this cast throws.
        ShareHelper.showShareSheet((Activity)context, presenter.getDisposables(), feedItem, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // A share is counted as soon as it starts, and the result, error and cancel
                // callbacks do nothing.
                recordShare();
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

    public void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void recordShare() {
        FeedApi.reportShare(presenter.getDisposables(), feedItem);
        // A negative count is reset before incrementing, so -3 becomes 0 and then 1.
        if (feedItem.shareCount < 0) {
            feedItem.shareCount = 0;
        }
        feedItem.shareCount++;
        //埋点上报
        Map<String, String> params = new HashMap<>();
        params.put("page_theme", "normal");
        params.put("page_type", String.valueOf(18));
        ExposureTracker.trackStat(feedItem.statInfo, params);
    }

    @OnClick(R.id.feed_detail_bottom_favor)
    public void onFavorViewClicked() {
        // If the user is not logged in, nothing changes.
        if (!NavigationHelper.checkLoggedIn(context)) {
            return;
        }
        // The flag is flipped locally first, so the toast, the server call and the icon all use
        // the new state.
        if (feedItem.isFavorite) {
            ToastUtils.show(context, R.string.feed_has_cancel_favor, 1);
            feedItem.isFavorite = false;
        } else {
            ToastUtils.show(context, R.string.feed_has_add_favor, 1);
            feedItem.isFavorite = true;
        }
        FeedApi.setFavorite(feedItem.isFavorite, presenter.getDisposables(), feedItem);
        refreshFavorIcon();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedFavorStatusChanged(FeedEvents.FeedFavorStatusEvent event) {
        FeedItem item = event.getItem();
        // Only an event for the item shown here is applied, and that item is also handed to the
        // presenter.
        if (feedItem.equals(item)) {
            feedItem.isFavorite = item.isFavorite;
            presenter.setItem(item);
            refreshFavorIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedItemDeleted(FeedEvents.FeedItemDeletedEvent event) {

        // TextUtils.equals tolerates a null id on either side, and a match marks the presenter
        // finished.
        if (presenter != null && TextUtils.equals(presenter.getCurrentItem().id, event.getFeedId())) {
            presenter.markFinished();
        }
    }

}
