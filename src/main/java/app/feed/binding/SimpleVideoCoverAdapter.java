/*
 * Binds feed items to video cover view holders: the binder is registered for
 * IdMatchFeedItemViewModel, each bind hands the item's feedItem to the holder, and the
 * constructor's listener is kept in a public field.
 */
package app.feed.binding;

import androidx.annotation.NonNull;

import app.feed.item.IdMatchFeedItemViewModel;
import app.quickreply.BaseViewModel;

import com.pt.leo.ui.itemview.SimpleVideoCoverViewHolder;

import lib.recycler.binder.ItemBinder;

public abstract class SimpleVideoCoverAdapter<VH extends SimpleVideoCoverViewHolder> extends ItemBinder<IdMatchFeedItemViewModel, VH> {

    public BaseViewModel videoListener;

    public SimpleVideoCoverAdapter(BaseViewModel listener){
        super(IdMatchFeedItemViewModel.class);
        videoListener = listener;
    }

    @Override
    public void bind(@NonNull IdMatchFeedItemViewModel item, @NonNull VH holder) {
        holder.bind(item.feedItem);
    }
}
