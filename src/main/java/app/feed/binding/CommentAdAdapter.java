/*
 * Binds comment-section ad models to list rows. Each CommentAdModel gets a CardCommentAdVH
 * inflated from the card_detail_comment_ad layout, and binding hands the whole model to the
 * holder's bindAd, so the holder decides what the ad row shows.
 */
package app.feed.binding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.CommentAdModel;

import com.pt.leo.R;
import com.pt.leo.ui.view.CardCommentAdVH;

import lib.recycler.binder.ItemBinder;

public class CommentAdAdapter extends ItemBinder<CommentAdModel, CardCommentAdVH> {

    public CommentAdAdapter(Context context) {
        super(CommentAdModel.class, context);
    }

    @Override
    public void bind(@NonNull CommentAdModel item, @NonNull CardCommentAdVH holder) {
        holder.bindAd(item);
    }

    @NonNull
    @Override
    public CardCommentAdVH createViewHolder(ViewGroup parent) {
        View root = inflate(R.layout.card_detail_comment_ad, parent, false);
        return new CardCommentAdVH(root);
    }
}
