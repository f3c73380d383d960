/*
 * Loads a user's comments page by page from a fixed endpoint, turns each answer into an
 * onLoadFinished call, and rejects items that lack their comment or their post.
 */
package app.repository;

import com.pt.leo.api.UserInfoRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.FeedItemCommentItem;

import app.util.ResultChecker;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

/** The comments a user wrote, each with the post it is on, page by page. */
public class UserCommentRepo extends ListLoader<FeedItemCommentItem> {
    public final String userId;
    public final UserInfoRequest request = new UserInfoRequest();

    public UserCommentRepo(String userId) {
        this.userId = userId;
    }

    @Override
    public void requestPage(CompositeDisposable disposables, boolean refreshing, String after, int pageCount) {
        // A request error becomes code 404 with no items and the unchanged cursor.
        disposables.add(request.requestUserCommentList(userId, "/user/userComment", after).subscribeOn(Schedulers.io())
                .subscribe(result -> onResult(result, after), e -> onLoadFinished(404, "", Collections.emptyList(), after)));
    }

    private void onResult(BaseResult<DataList<FeedItemCommentItem>> result, String after) {
        if (ResultChecker.isSuccess(result) && result.data != null) {
            // Success takes the next cursor from the answer. A failed or data-less answer reports
            // its code and message with no items and keeps the cursor it was asked with.
            onLoadFinished(result.code, "", result.data.items, result.data.after);
        } else {
            onLoadFinished(result.code, result.desc, Collections.emptyList(), after);
        }
    }

    @Override
    public boolean isValidItem(FeedItemCommentItem item) {
        // Both the comment and the post it is on must be present for the item to count as valid.
        return item.comment != null && item.content != null;
    }
}
