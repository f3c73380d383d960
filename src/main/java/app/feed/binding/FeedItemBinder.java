/*
 * Provides the shared binding for feed-item rows: subclasses supply the view holder, while this
 * class passes each item's feed data, selection flag, comment listener and presenter to it. When a
 * presenter is given, binding also subscribes the holder to the presenter's visible state, and
 * recycling calls prepareView so the holder can be reused.
 */
package app.feed.binding;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.FeedItemViewModel;
import app.quickreply.BaseViewModel;
import app.util.Trace;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.itemview.FeedItemViewHolder;

import lib.recycler.binder.BaseItemBinder;
import lib.recycler.binder.BaseViewHolder;
import lib.recycler.binder.CommentClickListener;

public abstract class FeedItemBinder<M extends FeedItemViewModel, VH extends FeedItemViewHolder> extends BaseItemBinder<M, VH> {
    public String sourceName;
    public CommentClickListener<FeedItem> feedItems;
    public BaseViewModel presenter;
    public String tag;


    public FeedItemBinder(@NonNull Class<M> clazz, @NonNull Context context, BaseViewModel presenter,
                          CommentClickListener<FeedItem> feedItems, String sourceName) {
        super(clazz, context);
        this.sourceName = sourceName;
        this.feedItems = feedItems;
        this.presenter = presenter;
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // The parameter is typed as BaseViewHolder, so the check limits prepareView to feed-item
        // holders.
        if (holder instanceof FeedItemViewHolder) {
            ((FeedItemViewHolder) holder).prepareView();
        }
    }

    @Override
    public void bindViewHolder(@NonNull M item, @NonNull VH holder) {
        Trace.beginSection("FeedItemViewBinder#bindView");
        holder.bind(item.feedItem, item.selected, feedItems, presenter);
        // Without a presenter the holder is bound but never told its visibility; observing through
        // the holder's lifecycle owner ties the subscription to that owner's lifetime.
        if (presenter != null) {
            presenter.getVisibleState().observe(holder.lifecycleOwner,
                    playing -> holder.setVisibleToUser(playing));
        }
        Trace.endSection();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @NonNull
    @Override
    public abstract VH createViewHolder(ViewGroup parent);
}
