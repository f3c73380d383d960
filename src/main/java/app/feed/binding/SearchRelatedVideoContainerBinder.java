/*
 * Binds RelatedVideosItem rows to SearchRelatedVideoContainerViewHolder, inflated from
 * search_related_video_container. The presenter given at construction goes to each holder when it
 * is created. Each bind forwards only the item's videos list to bindContainer.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.RelatedVideosItem;
import app.quickreply.BaseViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.SearchRelatedVideoContainerViewHolder;

import lib.recycler.binder.BaseItemBinder;

public class SearchRelatedVideoContainerBinder extends BaseItemBinder<RelatedVideosItem, SearchRelatedVideoContainerViewHolder> {
    /**
     * Not read on bind; holders receive it once at creation, so replacing it later affects only
     * holders created afterwards.
     */
    public BaseViewModel presenter;

    public SearchRelatedVideoContainerBinder(BaseViewModel presenter) {
        super(RelatedVideosItem.class);
        this.presenter = presenter;
    }

    @Override
    public void bindViewHolder(@NonNull RelatedVideosItem item, @NonNull SearchRelatedVideoContainerViewHolder holder) {
        holder.bindContainer(item.videos);
    }

    @NonNull
    @Override
    public SearchRelatedVideoContainerViewHolder createViewHolder(ViewGroup parent) {
        View view = inflateLayout(R.layout.search_related_video_container, parent, false);
        return new SearchRelatedVideoContainerViewHolder(view, presenter);
    }
}
