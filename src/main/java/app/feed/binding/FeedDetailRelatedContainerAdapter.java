/*
 * Binds the related-videos block of a feed detail page. When the item has related-video info, the
 * series loader for its series id is observed with the holder's lifecycle owner. Each list it
 * emits is put into one RelatedVideosContainer kept on the FeedCommentViewModel, created on first
 * use, and the holder is then bound to that container. Without related info the holder is bound to
 * an empty list.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.FeedCommentViewModel;
import app.feed.item.RelatedContainerItem;
import app.feed.item.RelatedVideosContainer;
import app.livedata.MutableLiveData2;
import app.repository.SeriesFeedLoader;

import com.pt.leo.R;
import com.pt.leo.ui.data.RelatedVideos;
import com.pt.leo.ui.itemview.FeedDetailRelatedVideoContainerViewHolder;

import lib.recycler.binder.ItemBinder;

import java.util.Collections;
import java.util.HashMap;

public class FeedDetailRelatedContainerAdapter extends ItemBinder<RelatedContainerItem, FeedDetailRelatedVideoContainerViewHolder> {

    public FeedCommentViewModel detailHandler;

    public FeedDetailRelatedContainerAdapter(FeedCommentViewModel handle) {
        super(RelatedContainerItem.class);
        this.detailHandler = handle;
    }

    @Override
    public void bind(@NonNull RelatedContainerItem item, @NonNull FeedDetailRelatedVideoContainerViewHolder holder) {
        RelatedVideos relatedVideos = item.feedItem.relateInfo;
        if (relatedVideos != null) {
            SeriesFeedLoader loader = SeriesFeedLoader.getOrCreate(relatedVideos.seriesId);
            // Each emission rebinds the holder. The container is read back from the view model, so
            // later emissions reuse the same container and its playing states.
            loader.getItemsLiveData().observe(holder.lifecycleOwner, fetchCommentModels -> {
                RelatedVideosContainer container = detailHandler.getSelectedPlayer();
                if (container == null) {
                    // Title and series id come from the loader, and playing states start as an
                    // empty map.
                    container = new RelatedVideosContainer();
                    container.videos = new RelatedVideos();
                    container.videos.title = loader.getTitle();
                    container.videos.seriesId = loader.getSeriesId();
                    container.playingStates = new MutableLiveData2<>(new HashMap<>());
                    detailHandler.setSelectedPlayer(container);
                }
                // The items are replaced on every emission, even when the container already
                // existed.
                container.items = fetchCommentModels;
                holder.bindContainer(container);
            });
        } else {
            holder.bind(Collections.emptyList());
        }
    }

    @NonNull
    @Override
    public FeedDetailRelatedVideoContainerViewHolder createViewHolder(ViewGroup parent) {
        View root = inflateView(R.layout.feed_detail_related_video_container, parent);
        return new FeedDetailRelatedVideoContainerViewHolder(root, detailHandler);
    }
}
