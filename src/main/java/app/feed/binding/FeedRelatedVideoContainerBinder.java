/*
 * Binds RelatedContainerItem rows to FeedRelatedVideoContainerViewHolder and forwards the item's
 * container to bindVideoState. The one-argument constructor delegates with
 * feed_related_video_container. The two-argument one lets callers pass another layout resource,
 * which must still suit the holder.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.RelatedContainerItem;
import app.quickreply.BaseViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.FeedRelatedVideoContainerViewHolder;

import lib.recycler.binder.BaseItemBinder;

public class FeedRelatedVideoContainerBinder extends BaseItemBinder<RelatedContainerItem, FeedRelatedVideoContainerViewHolder> {

    /**
     * Final, so every holder from one binder is inflated from the same layout, and another layout
     * needs another binder.
     */
    public final int layoutRes;
    public BaseViewModel presenter;

    public FeedRelatedVideoContainerBinder(BaseViewModel presenter) {
        this(presenter, R.layout.feed_related_video_container);
    }

    public FeedRelatedVideoContainerBinder(BaseViewModel presenter, int layoutRes) {
        super(RelatedContainerItem.class);
        this.layoutRes = layoutRes;
        this.presenter = presenter;
    }

    @Override
    public void bindViewHolder(@NonNull RelatedContainerItem item, @NonNull FeedRelatedVideoContainerViewHolder holder) {
        holder.bindVideoState(item.container);
    }

    @NonNull
    @Override
    public FeedRelatedVideoContainerViewHolder createViewHolder(ViewGroup parent) {
        View view = inflateView(layoutRes, parent);
        return new FeedRelatedVideoContainerViewHolder(view, presenter);
    }
}
