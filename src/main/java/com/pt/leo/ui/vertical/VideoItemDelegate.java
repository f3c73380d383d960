/*
 * Handles the user actions of a vertical feed item view. It forwards data requests and like or
 * follow changes to VerticalViewModel, opens topic, user and media screens through
 * NavigationHelper, and starts sharing with favourite handling. It also reports whether either
 * enclosing RecyclerView is scrolling. It keeps one comment bottom sheet, reused until a page
 * change calls reset.
 */
package com.pt.leo.ui.vertical;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinanetcenter.wcs.android.utils.StringUtils;
import com.pt.leo.NavigationHelper;
import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.pt.leo.repository.FeedItemRepository;
import com.pt.leo.share.ShareHelper;
import app.util.Logger;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xiaomi.exlivedata.LiveData;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class VideoItemDelegate implements VideoItemViewDelegate, PageRecyclerView.OnPageChangeCallback {
    private static final String TAG = "VideoItemDelegate";
    private final VerticalViewModel mViewModel;
    private final FragmentManager mFragmentManager;
    private final CompositeDisposable mCompositeDisposable;
    private final FragmentActivity mActivity;
    private final RecyclerView mParentRecyclerView;
    private final RecyclerView mOutRecyclerView;

    // 查看更多评论时的评论管理器
    private CommentBottomSheet commentBottomSheet;

    public VideoItemDelegate(FragmentActivity activity,
                             FragmentManager fragmentManager,
                             VerticalViewModel viewModel,
                             CompositeDisposable compositeDisposable,
                             RecyclerView parentRecyclerView,
                             RecyclerView outRecyclerView) {
        mActivity = activity;
        mFragmentManager = fragmentManager;
        mViewModel = viewModel;
        mCompositeDisposable = compositeDisposable;
        mParentRecyclerView = parentRecyclerView;
        mOutRecyclerView = outRecyclerView;
    }

    @Override
    public boolean checkParentAnimation() {
        // True while either list is dragging or settling; a null list counts as idle.
        boolean parentNotIdle = false, outNotIdle = false;

        if (mParentRecyclerView != null) {
            parentNotIdle = mParentRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        }
        if (mOutRecyclerView != null) {
            outNotIdle = mOutRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        }
        return parentNotIdle || outNotIdle;
    }

    @Override
    public void onClickTopicInfo(View view, FeedItem item) {
        // item.topic must be set, since its id is read without a check.
        NavigationHelper.startTopicDetail(mActivity, item.topic.id, "small");
    }

    @Override
    public void onClickVideoGodComment(Comment comment) {
        Intent intent = VideoViewerActivity.newIntent(mActivity, comment);
        mActivity.startActivity(intent);
    }

    @Override
    public void onClickImageGodComment(View view, ArrayList<Image> images) {
        NavigationHelper.startImageViewerActivity(mActivity, 0, images, view);
    }

    @Override
    public void onShowCommentBottomSheet(FeedItem feedItem, DialogInterface.OnDismissListener listener) {
        // The sheet is built for the feed item of the first call, and later calls show that same
        // sheet again, only swapping the dismiss listener. reset drops it on page change so the
        // next page builds its own.
        if (commentBottomSheet == null) {
            commentBottomSheet = CommentBottomSheet.newInstance(feedItem);
        }
        commentBottomSheet.setDismissListener(listener);
        commentBottomSheet.show(mFragmentManager, "commentBottomSheet");
    }

    @Override
    public void onClickLike(FeedItem feedItem, LikeStatusChangeCallback callback) {
        // Updates the item optimistically before the request: isLike flips and likeCount moves by
        // one, so an unliked item with 10 likes becomes liked with 11. The callback gets the
        // changed item at once, and the view model only logs the server's answer.
        final boolean origin = feedItem.isLike;
        feedItem.isLike = !origin;
        if (origin) {
            feedItem.likeCount--;
        } else {
            feedItem.likeCount++;
        }
        mViewModel.updateFeedItemLikeStatus(feedItem);
        if (callback != null) {
            callback.onLikeUpdate(feedItem);
        }
    }

    @Override
    public void onClickShare(FeedItem feedItem) {
        if (feedItem == null) {
            Logger.d(TAG, "click share with NULL feed item");
            return;
        }

        if (mActivity == null) {
            Logger.d(TAG, "click share with NULL activity context");
            return;
        }

        // Lets the share panel read and toggle the item's favourite state.
        ShareHelper.ShareCallBackListener callBackListener = new ShareHelper.ShareCallBackListener() {
            @Override
            public void clickCallBack(int position) {

            }

            @Override
            public boolean checkFavorStatus() {
                return feedItem.isFavorite;
            }

            @Override
            public void updateFavorStatus(boolean checked) {
                // The request is sent and the flag set for both values, but favoriteCount only
                // moves when the state really changes: false to true adds one, true to false
                // subtracts one, and an unchanged state leaves it.
                boolean origin = feedItem.isFavorite;
                if (checked) {
                    FeedItemRepository.updateFeedItemFavoriteStatus(true, mCompositeDisposable, feedItem);
                    feedItem.isFavorite = true;
                } else {
                    FeedItemRepository.updateFeedItemFavoriteStatus(false, mCompositeDisposable, feedItem);
                    feedItem.isFavorite = false;
                }
                if (origin && !checked) {
                    feedItem.favoriteCount--;
                } else if (!origin && checked) {
                    feedItem.favoriteCount++;
                }
                O2OAgent.addFavoriteEvent(feedItem.statInfo, checked);
            }
        };
        ShareHelper.shareWebUrl(mActivity, feedItem, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // A share event is logged when sharing starts; result, error and cancel do
                // nothing.
                O2OAgent.addShareEvent(feedItem.statInfo);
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
        }, callBackListener);
    }

    @Override
    public void onClickAvatar(FeedItem feedItem) {
        // Needs an author with a non-empty user id before opening the profile.
        if (feedItem == null || feedItem.author == null ||
                TextUtils.isEmpty(feedItem.author.userId)) {
            Logger.d(TAG, "click avatar with empty author info");
            return;
        }
        NavigationHelper.startUserInfoActivity(mActivity, feedItem.author.userId);
    }

    @Override
    public void onClickFollow(FeedItem feedItem, int followState) {
        // Stops if the login check fails. A current state of 1 maps to action 2 and any other
        // state to action 1. The view model drops the call unless getUserFollowState already ran
        // for this item.
        if (!NavigationHelper.checkLogin(mActivity)) {
            return;
        }
        int action;
        if (StringUtils.parseInt(followState) == 1) {
            action = 2;
        } else {
            action = 1;
        }
        mViewModel.setUserFollow(feedItem, action);
    }

    @Override
    public void onLoadMoreComment(FeedItem feedItem) {
        mViewModel.loadMoreComment(feedItem);
    }

    @Override
    public LiveData<Integer> getUserFollowState(FeedItem feedItem) {
        return mViewModel.getUserFollowState(feedItem);
    }

    @Override
    public LiveData<CommentListResult> getComments(FeedItem feedItem) {
        return mViewModel.getComments(feedItem);
    }

    @Override
    public void onPageSelected(int position) {
        // Any page change discards the cached bottom sheet.
        reset();
    }

    public void reset() {
        commentBottomSheet = null;
    }

    @Override
    public void tryPreload(VerticalVideoModel feedItemModel) {
        mViewModel.tryPreload(feedItemModel);
    }

    @Override
    public void resetPreload(VerticalVideoModel feedItemModel) {
        mViewModel.resetPreload(feedItemModel);
    }
}
