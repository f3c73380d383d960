/*
 * Binds generic feed items to FeedRelatedVideoViewHolder rows inflated from
 * feed_detail_related_video_item. Each holder receives the presenter and the LiveData2 event sink
 * at creation, and each bind only forwards the item's feedItem.
 */
package app.feed.binding;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.GenericFeedItemViewModel;
import app.feed.item.RelatedVideosContainer;
import app.quickreply.BaseViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.FeedRelatedVideoViewHolder;

import app.livedata.LiveData2;
import lib.recycler.binder.BaseItemBinder;

public class FeedRelatedVideoBinder extends BaseItemBinder<GenericFeedItemViewModel, FeedRelatedVideoViewHolder> {
    public BaseViewModel presenter;
    /**
     * Passed unchanged to every holder this binder creates, so all of them share this one sink
     * instance for RelatedVideosContainer values.
     */
    public LiveData2<RelatedVideosContainer> eventSink;

    public FeedRelatedVideoBinder(BaseViewModel presenter, LiveData2<RelatedVideosContainer> eventSink) {
        super(GenericFeedItemViewModel.class);
        this.presenter = presenter;
        this.eventSink = eventSink;
    }


    @Override
    public void bindViewHolder(@NonNull GenericFeedItemViewModel item, @NonNull FeedRelatedVideoViewHolder holder) {
        holder.bindItem(item.feedItem);
    }

    @NonNull
    @Override
    public FeedRelatedVideoViewHolder createViewHolder(ViewGroup parent) {
        View view = inflateView(R.layout.feed_detail_related_video_item, parent);
        return new FeedRelatedVideoViewHolder(view, presenter, eventSink);
    }
}
