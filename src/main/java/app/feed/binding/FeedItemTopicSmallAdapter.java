/*
 * Binds feed item view models into small topic cards. Each holder is built from the configured
 * layout with a column index and click listener, and binding passes only the model's feedItem to
 * the holder. The create factory fixes the pairing to VideoItemViewModel with the
 * card_feed_video_smallvideomodel layout.
 */
package app.feed.binding;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.FeedItemViewModel;
import app.feed.item.VideoItemViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.FeedItemTopicSmallModelViewHolder;

import lib.recycler.binder.ItemBinder;

public class FeedItemTopicSmallAdapter<M extends FeedItemViewModel> extends ItemBinder<M, FeedItemTopicSmallModelViewHolder> {

    public int layoutRes;
    public int columnIndex;
    public FeedItemTopicSmallModelViewHolder.OnItemClickListener listener;

    public FeedItemTopicSmallAdapter(@NonNull int layoutRes, @NonNull Class<M> vmClass, @NonNull Context context, int columnIndex, FeedItemTopicSmallModelViewHolder.OnItemClickListener listener) {
        super(vmClass, context);
        this.layoutRes = layoutRes;
        this.columnIndex = columnIndex;
        this.listener = listener;
    }

    public static FeedItemTopicSmallAdapter create(Context context, int columnIndex, FeedItemTopicSmallModelViewHolder.OnItemClickListener listener) {
        return new FeedItemTopicSmallAdapter<>(R.layout.card_feed_video_smallvideomodel, VideoItemViewModel.class,
                context, columnIndex, listener);
    }

    /**
     * Only the wrapped feed item reaches the holder; no other view-model state is passed.
     */
    @Override
    public void bind(@NonNull M item, @NonNull FeedItemTopicSmallModelViewHolder holder) {
        holder.bindItem(item.feedItem);
    }

    @NonNull
    @Override
    public FeedItemTopicSmallModelViewHolder createViewHolder(ViewGroup parent) {
        return new FeedItemTopicSmallModelViewHolder(inflateView(layoutRes, parent), columnIndex, listener);
    }
}
