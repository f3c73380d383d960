/*
 * Pages the replies under one main comment through LoaderRepository. Each load posts the main
 * comment's id, content id and type to Comment2rdRequest, along with the cursor, entrance type and
 * top-comment id, and passes the replies and next cursor to onLoadFinished. The content the
 * replies belong to is kept from the last successful page. Local deletion edits the base class's
 * data list under its shared data lock.
 */
package com.pt.leo.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.Comment2rdRequest;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.DataListWithContent;
import com.pt.leo.api.model.FeedItem;
import app.util.ResultChecker;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.List;

public class CommentReplyListRepository extends LoaderRepository<Comment> {
    private FeedItem mContent;
    private Comment mMainComment;
    private Comment2rdRequest mComment2rdRequest;
    private int mEntranceType;
    private String mComment2TopId;

    public CommentReplyListRepository(@NonNull Comment mainComment, int entranceType, String comment2TopId) {
        mMainComment = mainComment;
        mComment2rdRequest = new Comment2rdRequest();
        mEntranceType = entranceType;
        mComment2TopId = comment2TopId;
    }

    public Comment getMainComment() {
        return mMainComment;
    }

    public FeedItem getContent() {
        return mContent;
    }

    public boolean deleteComment(@NonNull Comment comment) {
        // The lock is held across lookup and removal, so the index found is still valid when
        // deleteData uses it.
        synchronized (sDataLock) {
            List<Comment> comments = getDataList();
            if (comments != null && !comments.isEmpty()) {
                // indexOf relies on Comment.equals first. Returns false for a null or empty list.
                int index = comments.indexOf(comment);
                if (index >= 0) {
                    return deleteData(index);
                } else {
                    // 遍历比较id
                    for (int i = 0; i < comments.size(); i++) {
                        // Fallback pass by id, so a different instance of the same comment is
                        // still removed; the first match wins, and no match returns false.
                        if (TextUtils.equals(comment.id, comments.get(i).id)) {
                            return deleteData(i);
                        }
                    }
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    @Override
    protected void onStartLoadMore(CompositeDisposable compositeDisposable, boolean isRefresh, String after, int limit) {
        compositeDisposable.add(mComment2rdRequest.requestComment2rdList(
                "POST",
                mMainComment.id,
                mMainComment.contentId,
                mMainComment.contentType,
                after,
                mEntranceType,
                mComment2TopId)
                .subscribe(baseResult -> {
                    if (ResultChecker.isSuccess(baseResult)) {
                        // The content is cached for getContent, and the server's cursor replaces
                        // after for the next page.
                        mContent = baseResult.data.content;
                        onLoadFinished(baseResult.code, "", baseResult.data.items, baseResult.data.after);
                    } else {
                        // A failed result hands back the old cursor with no items, so the next
                        // load asks for the same page again. A thrown error does the same and is
                        // reported as code 404.
                        onLoadFinished(baseResult.code, baseResult.desc, Collections.emptyList(), after);
                    }
                }, e -> onLoadFinished(404, "", Collections.emptyList(), after)));
    }
}
