/*
 * Renders second-level comment rows in a RecyclerView list. One class covers both the normal reply
 * card and the top header card, and the two factory methods choose between them by layout and by
 * the model class the renderer matches. Binding passes the comment, its parent feed item, the
 * reply view model and a header flag to the view holder. It also links the holder's playback to
 * the view model's fragment-visibility state.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.data.CommentHeaderModel;
import com.pt.leo.ui.data.CommentItemModel;
import com.pt.leo.ui.data.CommentNormalItemModel;
import com.pt.leo.ui.view.CardComment2rdVH;
import com.pt.leo.viewmodel.CommentReplyViewModel;

import me.leo.recyclerviewadaper.ViewRenderer;

public class Comment2rdItemViewBinder extends ViewRenderer<CommentItemModel, CardComment2rdVH> {

    private int mLayoutId;
    private CommentReplyViewModel mCommentReplyiewModel;

    private boolean useDarkLayout;

    /**
     * clazz is the model class this renderer serves. viewModel may be null, and bindView then
     * skips the visibility observer.
     */
    public Comment2rdItemViewBinder(Context context, int layoutId, @NonNull Class clazz,
            CommentReplyViewModel viewModel) {
        super(clazz, context);

        this.mCommentReplyiewModel = viewModel;
        this.mLayoutId = layoutId;

    }

    public static Comment2rdItemViewBinder createComment2rdItemViewBinder(Context context,
            CommentReplyViewModel commentReplyiewModel) {
        return new Comment2rdItemViewBinder(context, R.layout.card_detail_comment,
                CommentNormalItemModel.class, commentReplyiewModel);
    }

    public static Comment2rdItemViewBinder createComment2rdHeaderViewBinder(Context context,
            CommentReplyViewModel commentReplyiewModel) {
        return new Comment2rdItemViewBinder(context, R.layout.card_detail_comment_top,
                CommentHeaderModel.class, commentReplyiewModel);
    }

    @Override
    public void bindView(@NonNull CommentItemModel model, @NonNull CardComment2rdVH holder) {
        // The header flag comes from the model's runtime type, so only CommentHeaderModel items
        // render as the top card.
        holder.bind(model.mComment, model.parentFeedItem, mCommentReplyiewModel,
                model instanceof CommentHeaderModel, useDarkLayout);

        // Stop playback once the hosting fragment is no longer visible
        if (mCommentReplyiewModel != null) {
            // The observer is scoped to the holder's lifecycle owner, so callbacks end with that
            // owner rather than with this renderer.
            mCommentReplyiewModel.getFragmentVisibleState().observe(holder.mLifecycleOwner, isVisible -> {

                if (!isVisible) {
                    holder.stopPlay();
                }
            });
        }
    }

    @NonNull
    @Override
    public CardComment2rdVH createViewHolder(ViewGroup parent) {
        View rootView = inflate(mLayoutId, parent, false);
        CardComment2rdVH holder = new CardComment2rdVH(rootView);
        return holder;
    }

    /**
     * The flag can only be switched on, and it is read at bind time, so rows bound before this
     * call keep their original look.
     */
    public void setUseDarkLayout() {
        this.useDarkLayout = true;
    }
}
