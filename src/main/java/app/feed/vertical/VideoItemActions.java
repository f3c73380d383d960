/*
 * Declares the actions a vertical video item can ask its host to perform: like, favorite, topic,
 * avatar and share clicks; opening images, comments, the comment sheet and related videos; pushing
 * item state and event changes; advancing to the next page; and observing related-item loads and
 * author follow state. FeedItemCallback is a separate single-method callback that receives one
 * FeedItem.
 */
package app.feed.vertical;

import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.Nullable;

import app.livedata.LiveData2;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.Image;
import com.umeng.socialize.UMShareListener;

import java.util.ArrayList;

public interface VideoItemActions {
    void onLikeClick(FeedItem feedItem, int viewType);

    void onTopicClick(View view, FeedItem feedItem);

    void onAvatarClick(FeedItem feedItem);

    void share(FeedItem feedItem, UMShareListener listener);

    void onFavoriteClick(FeedItem feedItem);

    void onEventUpdate(VerticalItem item);

    void onStateUpdate(VerticalItem item);

    boolean scrollToNext(int position);

    void openImages(View view, ArrayList<Image> images);

    void openComment(Comment comment);

    LiveData2<VideoListState> loadRelatedItems(FeedItem item);

    void openRelatedVideo(FeedItem item);

    void showCommentSheet(View view, FeedItem feedItem, DialogInterface.OnDismissListener dismissListener, String url);

    /**
     * Callers must handle a null result before observing the follow state.
     */
    @Nullable
    LiveData2<Integer> observeAuthorFollowState(FeedItem feedItem);

    boolean isScrolling();

    interface FeedItemCallback {
        void onCallback(FeedItem feedItem);
    }
}
