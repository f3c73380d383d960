/*
 * Binds generic feed item view models into related-video rows. The holders built here are
 * FeedDetailRelatedVideoViewHolder, a subtype of the declared holder type, and each gets the
 * listener and the live container of related videos. Binding passes only the model's feed item.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.GenericFeedItemViewModel;
import app.feed.item.RelatedVideosContainer;
import app.livedata.LiveData2;
import app.quickreply.BaseViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.FeedDetailRelatedVideoViewHolder;
import com.pt.leo.ui.itemview.FeedRelatedVideoViewHolder;

import lib.recycler.binder.ItemBinder;

public class FeedRelatedVideoAdapter extends ItemBinder<GenericFeedItemViewModel, FeedRelatedVideoViewHolder> {

    public BaseViewModel listener;
    /**
     * Handed to every holder at creation; the adapter itself does not read it.
     */
    public LiveData2<RelatedVideosContainer> items;

    public FeedRelatedVideoAdapter(BaseViewModel listener, LiveData2<RelatedVideosContainer> items) {
        super(GenericFeedItemViewModel.class);
        this.listener = listener;
        this.items = items;
    }

    @Override
    public void bind(@NonNull GenericFeedItemViewModel item, @NonNull FeedRelatedVideoViewHolder holder) {
        holder.bind(item.feedItem);
    }

    @NonNull
    @Override
    public FeedDetailRelatedVideoViewHolder createViewHolder(ViewGroup parent) {
        View root = inflateView(R.layout.feed_detail_related_video_item, parent);
        return new FeedDetailRelatedVideoViewHolder(root, listener, items);
    }
}
