/*
 * Binds comment models into rows through CardCommentVH. Each holder gets the comment view model,
 * lifecycle owner, action listener and click callback passed at construction. A compact flag picks
 * the smaller layout when holders are created and is also passed to every bind, so setCompact
 * should be called before the list creates its first rows.
 */
package app.feed.binding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import app.feed.FeedCommentViewModel;
import app.feed.item.CommentBaseModel;
import app.quickreply.CommentViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.view.CardCommentVH;

import lib.recycler.binder.CommentClickListener;
import lib.recycler.binder.ItemBinder;

public class CommentAdapter extends ItemBinder<CommentBaseModel, CardCommentVH> {

    public CommentViewModel actionListener;
    public CommentClickListener callback;
    public FeedCommentViewModel viewModel;
    public LifecycleOwner lifecycleOwner;
    /**
     * Starts false and only becomes true through setCompact; nothing here turns it back to the
     * full layout.
     */
    public boolean compact;

    public CommentAdapter(Context context, FeedCommentViewModel vm, LifecycleOwner owner, CommentViewModel listener, CommentClickListener callback) {
        super(CommentBaseModel.class, context);
        this.actionListener = listener;
        this.lifecycleOwner = owner;
        this.viewModel = vm;
        this.callback = callback;
    }

    @Override
    public void bind(@NonNull CommentBaseModel item, @NonNull CardCommentVH holder) {
        holder.bind(item, viewModel, lifecycleOwner, actionListener, callback, compact);
    }

    @NonNull
    @Override
    public CardCommentVH createViewHolder(ViewGroup parent) {
        // The layout is chosen once per holder at creation. Holders made before setCompact keep
        // the full layout even though later binds pass compact as true.
        View root = inflate(compact ? R.layout.card_detail_comment_small : R.layout.card_detail_comment, parent, false);
        return new CardCommentVH(root, viewModel);
    }

    public void setCompact() {
        compact = true;
    }
}
