/*
 * Drives a screen that shows one comment and its replies. Two repositories are built lazily from
 * the same comment, entry type and top id: CommentDetailRepository feeds getDataSource, and
 * CommentReplyListRepository feeds the loader returned by getLoader. Reply and like requests go
 * through static CommentRepository calls that register their work on the shared
 * CompositeDisposable, which onCleared clears.
 */
package com.pt.leo.viewmodel;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.Image;
import com.pt.leo.repository.CommentReplyListRepository;
import com.pt.leo.repository.CommentRepository;
import com.pt.leo.ui.loader.CommentReplyListLoader;
import com.pt.leo.ui.loader.ItemModelLoader;
import com.xiaomi.exlivedata.LiveData;
import com.xiaomi.exlivedata.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import app.feed.item.CommentBaseModel;
import app.feed.item.ListItem;
import app.feed.loader.DataSource;
import app.repository.CommentDetailRepository;

public class CommentReplyViewModel extends BasicViewModel {
    private CommentReplyListRepository mCommentReplyListRepository;
    private CommentReplyListLoader mCommentReplyLoader;


    /**
     * replyComment, likeComment and callers of getCompositeDisposable all share this one
     * container, so clearing it in onCleared drops all of their pending work at once.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private String mComment2TopId;
    private Comment mComment;

    /** whether the screen may open the reply editor by itself (off in the comment sheet) */
    public boolean enabled = true;
    private CommentDetailRepository mRepository;
    private DataSource<Comment> mDataSource;

    //键盘事件
    private MutableLiveData<Comment> mKeyboardLiveData = new MutableLiveData<>(null);

    public CommentReplyViewModel(int entranceType, String comment2TopId, Comment comment) {
        super(entranceType);
        mComment2TopId = comment2TopId;
        mComment = comment;
    }

    public MutableLiveData<Comment> getKeyboardLiveData() {
        return mKeyboardLiveData;
    }

    /**
     * Posts the comment whose reply editor should open, and observers of getKeyboardLiveData
     * receive it.
     */
    public void setKeyboardLiveData(Comment comment) {
        mKeyboardLiveData.postValue(comment);
    }

    /**
     * Removes the comment from whichever repositories already exist. Neither repository is created
     * here, so calling this before getRepository or getLoader does nothing for that side.
     */
    public void deleteComment(Comment comment) {
        if (mRepository != null) {
            mRepository.removeComment(comment);
        }
        if (mCommentReplyListRepository == null) {
            return;
        }
        mCommentReplyListRepository.deleteComment(comment);
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }

    /**
     * The returned LiveData carries the result of the reply request.
     */
    public LiveData<BaseResult> replyComment(Comment comment, String content, List<Image> images) {
        return CommentRepository
                .replyComment(mCompositeDisposable, comment, content, images);
    }

    public void likeComment(boolean like, Comment comment) {
        CommentRepository
                .updateCommentLikeStatus(mCompositeDisposable, comment, like);
    }

    /**
     * Created on the first call and then reused, so getDataSource and onReplyPosted act on the
     * same instance.
     */
    public CommentDetailRepository getRepository() {
        if (mRepository == null) {
            mRepository = new CommentDetailRepository(mComment, mEntranceType, mComment2TopId);
        }
        return mRepository;
    }

    /** the comment, then its replies */
    public DataSource<Comment> getDataSource() {
        // Built once. The anonymous DataSource captures the repository, so each toItems call reads
        // that repository's current content.
        if (mDataSource == null) {
            CommentDetailRepository replies = getRepository();
            mDataSource = new DataSource<Comment>(replies) {
                @Override
                public List<ListItem> toItems(List<Comment> data) {
                    List<ListItem> items = new ArrayList<>();
                    // The root comment always comes first, so null or empty data still yields one
                    // item, and three replies yield four items.
                    items.add(new CommentBaseModel(mComment, replies.getContent()));
                    if (data != null) {
                        for (Comment c : data) {
                            items.add(new CommentBaseModel(c, replies.getContent()));
                        }
                    }
                    return items;
                }
            };
        }
        return mDataSource;
    }

    /** a reply was published on this comment: it goes first */
    public void onReplyPosted(Comment reply) {
        if (reply != null) {
            getRepository().addComment(reply);
        }
    }

    @Override
    public ItemModelLoader getLoader() {
        // Repeated calls return the same loader, built over a single reply-list repository.
        createCommentListLoader();
        return mCommentReplyLoader;
    }

    private void createCommentListLoader() {
        if (mCommentReplyListRepository == null) {
            mCommentReplyListRepository = new CommentReplyListRepository(mComment, mEntranceType, mComment2TopId);
        }

        if (mCommentReplyLoader == null) {
            mCommentReplyLoader = new CommentReplyListLoader(mCommentReplyListRepository);
        }
    }

    @Override
    protected void onCleared() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        super.onCleared();
    }

}
