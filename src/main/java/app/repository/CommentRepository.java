/*
 * Loads the comments of a feed item page by page, but only after beginLoad has been called. Until
 * then, requestPage completes at once with an empty successful page, hasLoadedAllItems returns
 * true and getErrorCode returns 200, so the list looks finished with no network call. After that,
 * pages come from CommentApi on the io scheduler, and addComment and removeComment edit the loaded
 * list locally.
 */
package app.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.CommentApi;
import app.util.Logger;
import app.util.ResultChecker;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.List;

public class CommentRepository extends ListLoader<Comment> {
    public FeedItem feedItem;
    public CommentApi api;
    /**
     * Only beginLoad sets this, and nothing here clears it, so loading is started at most once.
     */
    public boolean loadStarted = false;
    /**
     * Set by any finished load, including the empty page reported before beginLoad.
     */
    public boolean loaded;
    public String source;

    public CommentRepository(@NonNull FeedItem item, String source) {
        this.feedItem = item;
        this.source = source;
        api = new CommentApi();
    }

    public boolean isLoadStarted() {
        return loadStarted;
    }

    public FeedItem getFeedItem() {
        return feedItem;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Replaces the item and source without reloading; later pages use the new item's id and
     * entrance type.
     */
    public void update(FeedItem item, String source) {
        feedItem = item;
        this.source = source;
    }

    public void beginLoad() {
        if (!loadStarted) {
            // The flag must be set before loadMore; otherwise requestPage would take the
            // not-started branch and return an empty page.
            loadStarted = true;
            loadMore();
        }
    }

    @Override
    public boolean hasLoadedAllItems() {
        if(loadStarted){
            return super.hasLoadedAllItems();
        }
        return true;
    }

    @Override
    public int getErrorCode() {
        if(loadStarted){
            return super.getErrorCode();
        }
        // 这里要给外部一种没有出异常的效果。
        return 200;
    }

    @Override
    public void onLoadFinished(int code, String desc, List<Comment> list, String newCursor) {
        super.onLoadFinished(code, desc, list, newCursor);
        loaded = true;
    }

    @Override
    public void requestPage(CompositeDisposable comp, boolean refresh, String cursor,
            int pageSize) {
        if(!loadStarted){
            // The cursor is handed back unchanged, so no position is lost when real loading
            // begins.
            onLoadFinished(200, "", Collections.emptyList(), cursor);
            return;
        }
        comp.add(api.getComments(feedItem.id, cursor, feedItem.entranceType, source)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                        res -> {
                            if (ResultChecker.isSuccess(res)) {
                                onLoadFinished(res.code, "", res.data.items, res.data.after);
                            } else {
                                // A failed response keeps the cursor for a retry. A thrown error
                                // is logged with the item id and reported as 404.
                                onLoadFinished(res.code, res.desc, Collections.emptyList(), cursor);
                            }
                        }, throwable -> {
                            Logger.logThrowable(throwable, " onStartLoadMore error " + feedItem.id);
                            onLoadFinished(404,"", Collections.emptyList(),cursor);
                        }));
    }

    public void addComment(Comment c){
        addItem(0, c);
        notifyItemsChanged();
    }

    /**
     * Same lookup as CommentDetailRepository.removeComment: equals first, then the first entry
     * with a matching id, all under LOCK.
     */
    public boolean removeComment(Comment comment){
        synchronized (LOCK) {
            List<Comment> list = getItems();
            if (list == null || list.isEmpty()) {
                return false;
            }
            int idx = list.indexOf(comment);
            if(idx < 0){
                for(int i = 0; i < list.size(); i++){
                    if(TextUtils.equals(comment.id, list.get(i).id)){
                        return removeItem(i);
                    }
                }
                return false;
            }
            return removeItem(idx);
        }
    }
}
