/*
 * Shared base for feed card renderers. Subclasses supply the view holder, and this class binds
 * each holder to its FeedItem with a share callback that reads and updates the favourite status. A
 * favourite toggle writes through FeedItemRepository, updates the in-memory flag and logs an
 * O2OAgent event. When a view model is present, its fragment-visibility state is forwarded to the
 * holder. Recycling is delegated to the holder's onViewRecycled.
 */
package com.pt.leo.ui.itemview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.pt.leo.analytics.O2OAgent;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedItemRepository;
import com.pt.leo.share.ShareHelper;
import com.pt.leo.ui.data.FeedItemModel;
import com.pt.leo.viewmodel.BasicViewModel;

import io.reactivex.disposables.CompositeDisposable;

import me.leo.recyclerviewadaper.ItemViewClickListener;
import me.leo.recyclerviewadaper.ViewHolder;
import me.leo.recyclerviewadaper.ViewRenderer;

public abstract class FeedItemViewBinder<M extends FeedItemModel, VH extends FeedItemViewHolder> extends
        ViewRenderer<M, VH> {

    protected BasicViewModel mBasicViewModel;
    /**
     * This field is package-private so that renderers in this package can reach it. It may be
     * null, as it is for the user-info factories.
     */
    ItemViewClickListener<FeedItem> mClickListener;

    public FeedItemViewBinder(@NonNull Class<M> modelClass,
            @NonNull Context context, BasicViewModel model, ItemViewClickListener<FeedItem> listener) {
        super(modelClass, context);
        mClickListener = listener;
        mBasicViewModel = model;
    }

    @NonNull
    @Override
    public abstract VH createViewHolder(ViewGroup parent);

    @Override
    public void bindView(@NonNull M model, @NonNull VH holder) {
        holder.bindView(model.feedItem, new ShareHelper.ShareCallBackListener() {
            @Override
            public void clickCallBack(int currentClickIndex) {
            }

            @Override
            public boolean checkFavorStatus() {
                // The in-memory flag on the model is read, so the value set below takes effect
                // immediately for later checks.
                return model.feedItem.isFavorite;
            }

            @Override
            public void updateFavorStatus(boolean isFavor) {
                // Each branch sends the new state to the repository and mirrors it on the local
                // item, so the UI does not wait for the request.
                if (isFavor) {
                    FeedItemRepository
                            .updateFeedItemFavoriteStatus(true, new CompositeDisposable(),
                                    model.feedItem);
                    model.feedItem.isFavorite = true;
                } else {
                    FeedItemRepository
                            .updateFeedItemFavoriteStatus(false, new CompositeDisposable(),
                                    model.feedItem);
                    model.feedItem.isFavorite = false;
                }
                // The event is logged for both favouriting and unfavouriting, carrying the new
                // state.
                O2OAgent.addFavoriteEvent(model.feedItem.statInfo, isFavor);
            }

        }, mClickListener, mBasicViewModel);

        // Without a view model the holder never receives visibility changes.
        if (mBasicViewModel != null) {
            mBasicViewModel.getFragmentVisibleState().observe(holder.mLifecycleOwner, isVisible -> {
                holder.setFragmentVisible(isVisible);
            });

        }
    }

    @Override
    public void viewRecycled(@NonNull ViewHolder holder) {
        super.viewRecycled(holder);
        // The type check guards against holders of other renderers reaching this method.
        if (holder instanceof FeedItemViewHolder) {
            ((FeedItemViewHolder) holder).onViewRecycled();
        }
    }
}
