/*
 * Pages through the replies to one comment for a list loader and lets the screen add or remove
 * replies locally. requestPage asks CommentDetailApi for the page after cursor. It records the
 * parent content returned with a successful page, then reports the items and next cursor through
 * onLoadFinished.
 */
package app.repository;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.api.CommentDetailApi;
import app.util.ResultChecker;

import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Collections;
import java.util.List;

public class CommentDetailRepository extends ListLoader<Comment> {

    public Comment comment;
    public FeedItem content;
    public CommentDetailApi api;

    public int type;

    public String source;

    public CommentDetailRepository(@NonNull Comment comment, int type, String source) {
        this.comment = comment;
        this.api = new CommentDetailApi();
        this.type = type;
        this.source = source;
    }

    public FeedItem getContent() {
        return content;
    }

    public Comment getComment() {
        return comment;
    }

    @Override
    public void requestPage(CompositeDisposable comp, boolean refresh, String cursor,
            int pageSize) {
        comp.add(api.getReplies("POST", comment.id, comment.contentId, comment.contentType, cursor,type, source)
                .subscribe(
                        res -> {
                            if (ResultChecker.isSuccess(res)) {
                                // content stays null until the first successful page, and each
                                // later successful page replaces it.
                                content = res.data.content;
                                onLoadFinished(res.code, "", res.data.items, res.data.after);
                            } else {
                                // A failed response hands back the same cursor, so the next load
                                // retries this page. A thrown error is reported as code 404.
                                onLoadFinished(res.code, res.desc, Collections.emptyList(), cursor);
                            }
                        }, throwable -> {
                            onLoadFinished(404,"", Collections.emptyList(),cursor);
                        }));
    }

    public void addComment(Comment c){
        // New replies go to position 0, and observers are notified at once.
        addItem(0, c);
        notifyItemsChanged();
    }

    public boolean removeComment(@NonNull Comment comment){
        synchronized (LOCK) {
            List<Comment> list = getItems();
            if (list == null || list.isEmpty()) {
                return false;
            }
            // Lookup tries equals first, then falls back to the first item with the same id, so a
            // different instance of the same reply is still removed. If nothing matches, it
            // returns false.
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
