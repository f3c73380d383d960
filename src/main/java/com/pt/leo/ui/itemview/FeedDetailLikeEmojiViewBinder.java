/*
 * Binds the like section of a detail list. It accepts only DetailSectionItem values whose section
 * is LIKE, and shows the count and the viewer's like, marked by the selected state, in one
 * TextView. After the login check passes, a tap flips isLike on the shared FeedItem, adjusts
 * likeCount and redraws at once. It then sends FeedApi.like on the io scheduler, held in the view
 * model's disposables. Results and errors are ignored, so the local change stands either way.
 */
package com.pt.leo.ui.itemview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.feed.FeedCommentViewModel;
import app.feed.item.DetailSectionItem;
import app.navigation.NavigationHelper;
import app.repository.FeedApi;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.ItemBinder;

/** The detail page's like row: the item's like count and the button that likes it or takes the like back. */
public class FeedDetailLikeEmojiViewBinder extends ItemBinder<DetailSectionItem, FeedDetailLikeEmojiViewBinder.Holder> {
    private final FeedCommentViewModel viewModel;

    public FeedDetailLikeEmojiViewBinder(FeedCommentViewModel viewModel) {
        super(DetailSectionItem.class);
        this.viewModel = viewModel;
    }

    @Override
    public boolean accepts(Object item) {
        // The class passed to the super constructor is not enough: DetailSectionItem carries a
        // section field, and only the LIKE section belongs to this binder.
        return item instanceof DetailSectionItem && ((DetailSectionItem) item).section == DetailSectionItem.LIKE;
    }

    @NonNull
    @Override
    public Holder createViewHolder(ViewGroup parent) {
        return new Holder(inflate(R.layout.item_feed_detail_like, parent));
    }

    @Override
    public void bind(@NonNull DetailSectionItem item, @NonNull Holder holder) {
        FeedItem feedItem = item.feedItem;
        show(holder, feedItem);
        holder.like.setOnClickListener(v -> {
            if (!NavigationHelper.checkLoggedIn(v.getContext())) {
                return;
            }
            feedItem.isLike = !feedItem.isLike;
            // The count is clamped at 0. From 5, liking gives 6 and taking the like back gives 4.
            // Taking a like back at 0 stays 0.
            feedItem.likeCount = Math.max(0, feedItem.likeCount + (feedItem.isLike ? 1 : -1));
            show(holder, feedItem);
            viewModel.getDisposables().add(FeedApi.like(feedItem).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(r -> { }, e -> { }));
        });
    }

    private static void show(Holder holder, FeedItem feedItem) {
        holder.like.setSelected(feedItem.isLike);
        holder.like.setText(holder.itemView.getResources().getString(R.string.feed_detail_like_count, feedItem.likeCount));
    }

    public static class Holder extends BinderViewHolder {
        final TextView like;

        public Holder(@NonNull View itemView) {
            super(itemView);
            like = itemView.findViewById(R.id.like);
        }
    }
}
