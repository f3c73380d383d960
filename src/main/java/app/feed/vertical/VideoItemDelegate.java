/*
 * Turns user actions on items in a vertical, paged video feed into navigation, dialogs, list
 * scrolling, analytics events or calls on the VerticalViewModel. Callbacks arrive through
 * VideoItemActions. Likes, favorites, follow state, related items and item state are handed to the
 * view model. Screen changes go through NavigationHelper, the activity or its fragment
 * transactions. The page type fixed at construction decides whether a topic or avatar tap opens a
 * new screen or just goes back.
 */
package app.feed.vertical;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.m.fragmentation.ExtraTransaction;

import app.analytics.Analytics;
import app.navigation.NavigationHelper;
import app.share.ShareHelper;
import app.ui.base.BaseActivity;
import app.util.Logger;
import app.video.transition.VideoPlayerManager;
import app.livedata.LiveData2;

import com.pt.leo.R;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.ui.fragment.FeedDetailRootFragment;
import com.pt.leo.ui.vertical.PageRecyclerView;
import com.pt.leo.ui.vertical.VideoViewerActivity;
import com.umeng.socialize.UMShareListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoItemDelegate implements VideoItemActions, PageRecyclerView.OnPageSelectedListener {

    public static final String TAG = "VideoItemDelegate";

    public final FragmentActivity activity;
    public final FragmentManager fragmentManager;
    public final VerticalViewModel presenter;
    public final CompositeDisposable shareHost;
    public final RecyclerView recyclerView;
    public final RecyclerView secondaryRecyclerView;
    /**
     * Holds the constructor's fromPage value; onTopicClick and onAvatarClick compare it with fixed
     * numbers to choose between going back and opening a screen.
     */
    public final int pageType;
    public final int pageSize;
    /**
     * Keys the VideoPlayerManager instance used for transitions and is passed into the detail
     * bundle built in openReplyDetail.
     */
    public final String pageTypeText;

    public VideoItemDelegate(FragmentActivity activity,
                             FragmentManager fragmentManager,
                             VerticalViewModel presenter,
                             CompositeDisposable shareHost,
                             RecyclerView recyclerView,
                             RecyclerView secondaryRecyclerView) {
        // Sets all three page values to 20. Page type 20 matches none of the go-back cases, so
        // topic and avatar taps always open new screens.
        this(activity, fragmentManager, presenter, shareHost, recyclerView, secondaryRecyclerView,
                20, 20, String.valueOf(20));
    }

    public VideoItemDelegate(FragmentActivity activity,
                             FragmentManager fragmentManager,
                             VerticalViewModel presenter,
                             CompositeDisposable shareHost,
                             RecyclerView recyclerView,
                             RecyclerView secondaryRecyclerView,
                             int fromPage, int pageSize, String pageTypeText) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.presenter = presenter;
        this.shareHost = shareHost;
        this.recyclerView = recyclerView;
        this.secondaryRecyclerView = secondaryRecyclerView;
        this.pageType = fromPage;
        this.pageSize = pageSize;
        this.pageTypeText = pageTypeText;
    }

    @Override
    public boolean isScrolling() {
        // Either list may be null, and a null list counts as idle. With both lists null the result
        // is false.
        boolean isPrimaryScrolling = recyclerView != null && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        boolean isSecondaryScrolling = secondaryRecyclerView != null && secondaryRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        return isPrimaryScrolling || isSecondaryScrolling;
    }

    /**
     * Has an empty body, so the call that onPageSelected makes on each page change currently has
     * no effect.
     */
    public void resetPage() {

    }

    @Override
    public void showCommentSheet(View view, FeedItem feedItem, DialogInterface.OnDismissListener dismissListener, String url) {
        // The sheet is shown on the supplied fragment manager under a fixed tag, and the caller's
        // dismiss listener is attached before showing.
        CommentBottomSheetFragment newInstance = CommentBottomSheetFragment.newInstance(feedItem, url);
        newInstance.setDismissListener(dismissListener);
        newInstance.show(fragmentManager, "CommentBottomSheet");
    }

    @Override
    public void openRelatedVideo(FeedItem feedItem) {
        NavigationHelper.openRelatedVideosWithTag(activity, feedItem.getRelatedVideoId(), feedItem.getRelatedVideoTitle(),
                "0", 20);

        // Reads feedItem.relateInfo with no null check, so it must be set on any item whose
        // related-videos button can be tapped.
        Map<String, String> param = new HashMap<>();
        param.put("series_title", feedItem.relateInfo.title);
        param.put("series_id", feedItem.relateInfo.seriesId);
        Analytics.logEventWithParams(activity, "vertical_related_videos_button_click", param);
    }

    @Override
    public LiveData2<VideoListState> loadRelatedItems(FeedItem feedItem) {
        return presenter.loadRelatedItems(feedItem);
    }

    @Override
    public void onStateUpdate(VerticalItem item) {
        presenter.updateState(item);
    }

    @Override
    public void onTopicClick(View view, FeedItem feedItem) {
        // Page types 11 and 12 return to the previous screen instead of opening the topic detail
        // again.
        if (pageType == 11 || pageType == 12) {
            if (activity != null)
                activity.onBackPressed();
        } else {
            NavigationHelper.openTopicDetail(activity, feedItem.topic.id, "small");
        }
    }

    @Override
    public void onLikeClick(FeedItem feedItem, int dataType) {
        if (NavigationHelper.checkLoggedIn(activity)) {
            // Toggles the like state: a current dataType of 1 becomes 2, and any other value
            // becomes 1 (2 gives 1, 0 gives 1). Nothing changes unless the login check passes.
            int newState = dataType == 1 ? 2 : 1;
            presenter.setLikeState(feedItem, newState);
        }
    }

    @Override
    public void openImages(View view, ArrayList<Image> images) {
        // The viewer always opens at index 0 of the given list.
        NavigationHelper.openImageViewer(activity, 0, images, view, null);
    }

    @Override
    public boolean scrollToNext(int position) {
        // Only the primary list is scrolled. With 5 items, position 3 targets 4 and returns true.
        // Position 4 targets 5, which is not below 5, so nothing scrolls and the result is false.
        if (recyclerView != null && recyclerView.getAdapter() != null
                && position + 1 < recyclerView.getAdapter().getItemCount()) {
            int targetPosition = position + 1;
            recyclerView.smoothScrollToPosition(targetPosition);
            return true;
        }

        return false;
    }

    @Override
    public void onEventUpdate(VerticalItem item) {
        presenter.updateEvent(item);
    }

    @Override
    public void openComment(Comment comment) {
        Intent intent = VideoViewerActivity.createIntent(activity, comment);
        activity.startActivity(intent);
    }

    @Override
    public void onFavoriteClick(FeedItem feedItem) {
        presenter.toggleFavorite(feedItem);
    }

    @Override
    public void onPageSelected(int position) {
        resetPage();
    }

    @Override
    public void onAvatarClick(FeedItem feedItem) {
        // Returns early when there is no usable author id, because the profile screen needs one.
        if (feedItem == null || feedItem.author == null || TextUtils.isEmpty(feedItem.author.userId)) {
            Logger.log(TAG, "click avatar with empty author info");
            return;
        }

        // Page types 7, 9 and 10 go back instead of opening the author's profile.
        if (pageType == 7 || pageType == 10 || pageType == 9) {
            if (activity != null)
                activity.onBackPressed();
        } else {
            NavigationHelper.openUserContent(activity, feedItem.author.userId);
        }
    }

    @Override
    public void share(FeedItem feedItem, UMShareListener listener) {
        if (feedItem == null) {
            Logger.log(TAG, "click share with NULL feed item");
            return;
        }

        if (activity == null) {
            Logger.log(TAG, "click share with NULL activity context");
            return;
        }

        // The view model is passed along with the share menu, and shareHost is the disposable
        // container for the menu's subscriptions.
        ShareHelper.showFeedItemMenu(activity, shareHost, feedItem, listener, true, presenter);
    }

    @Override
    public LiveData2<Integer> observeAuthorFollowState(FeedItem item) {
        return presenter.observeAuthorFollowState(item);
    }

    private void openReplyDetail(View clickView, FeedItem feedItem) {
        Bundle bundle = NavigationHelper.buildFeedDetailBundleFull(feedItem, null, pageTypeText, 20);
        bundle.putBoolean("comment_reply", true);
        // Casts the activity to BaseActivity, so this step fails unless the activity is one.
        ExtraTransaction fr = ((BaseActivity) activity).extraTransaction();
        // Video items are registered as the player's transition target and default animations are
        // set to zero, so the detail screen can take over the playing video.
        if (feedItem.videoInfo != null) {
            VideoPlayerManager.get(pageTypeText).setTransitionItem(feedItem);
            fr.setCustomAnimations(0, 0, 0, 0);
        }

        FeedDetailRootFragment fragment = FeedDetailRootFragment.newInstance(bundle);
        // Marks the clicked view so that later code can tell this detail screen was opened for a
        // reply.
        clickView.setTag(R.id.reply_fragment_tag, true);
        fr.start(fragment, 0);
    }
}
