/*
 * Binds comment and reply models to CardComment2rdVH cards. newCommentBinder pairs the top-comment
 * layout with CommentModel, and newReplyBinder pairs the plain comment layout with
 * ReplyCommentModel. Each bind gives the holder the comment, its feed item, the presenter, whether
 * the item is a CommentModel and the current expanded flag. When a presenter exists, a presenter
 * LiveData observer recycles the holder whenever it emits false.
 */
package app.feed.binding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.CommentBaseModel;
import app.feed.item.CommentModel;
import app.feed.item.ReplyCommentModel;
import app.quickreply.CommentPresenter;

import com.pt.leo.R;
import com.pt.leo.ui.view.CardComment2rdVH;

import lib.recycler.binder.BaseItemBinder;

public class CardComment2rdBinder extends BaseItemBinder<CommentBaseModel, CardComment2rdVH> {

    public int layoutRes;
    public CommentPresenter presenter;
    /**
     * Read on every bind, so calling expand() changes only cards bound after the call, and cards
     * already bound keep their state until rebound.
     */
    public boolean expanded = false;

    public CardComment2rdBinder(Context context, int resId, @NonNull Class clazz,
                                CommentPresenter presenter) {
        super(clazz, context);
        this.presenter = presenter;
        this.layoutRes = resId;
    }

    @Override
    public void bindViewHolder(@NonNull CommentBaseModel item, @NonNull CardComment2rdVH holder) {
        // The instanceof check gives the holder true for CommentModel items, which is how it tells
        // top-level comments apart.
        holder.bindComment(item.comment, item.feedItem, presenter, item instanceof CommentModel, expanded);
        if (presenter != null) {
            // The observer is tied to the holder's lifecycleOwner rather than to the binder, so
            // its life follows that holder.
            presenter.liveData().observe(holder.lifecycleOwner, isPlaying -> {
                if (!isPlaying) {
                    holder.recycle();
                }
            });
        }
    }

    /**
     * expand the card
     */
    public void expand() {
        expanded = true;
    }

    public static CardComment2rdBinder newCommentBinder(Context context, CommentPresenter presenter) {
        return new CardComment2rdBinder(context, R.layout.card_detail_comment_top, CommentModel.class,
                presenter);
    }

    public static CardComment2rdBinder newReplyBinder(Context context, CommentPresenter presenter) {
        return new CardComment2rdBinder(context, R.layout.card_detail_comment, ReplyCommentModel.class,
                presenter);
    }

    @NonNull
    @Override
    public CardComment2rdVH createViewHolder(ViewGroup parent) {
        View view = inflateLayout(layoutRes, parent, false);
        return new CardComment2rdVH(view, presenter);
    }
}
