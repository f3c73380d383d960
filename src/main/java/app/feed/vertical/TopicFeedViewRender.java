/*
 * An item binder that creates and binds the per-topic holders of the outer feed. createViewHolder
 * builds a paged RecyclerView with a horizontal layout, an inner MultiTypeAdapter that uses a
 * VerticalVideoAdapter delegate, and a VideoItemDelegate, then wraps them in a
 * TopicFeedViewHolder. A bind without payloads hands the item to holder.bind. A bind with a type-4
 * payload only swaps the inner list for the payload item's playlist. The two recycled-view pools
 * are created once per binder and shared by every holder it creates.
 */
package app.feed.vertical;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.loader.MultiTypeAdapter;
import app.topic.feed.edge.MonitorEdgeEffectFactory;
import app.util.Logger;
import app.util.Trace;

import com.pt.leo.ui.vertical.PageRecyclerView;

import io.reactivex.disposables.CompositeDisposable;

import lib.recycler.binder.ItemBinder;

import java.util.List;

public class TopicFeedViewRender extends ItemBinder<VerticalItem, TopicFeedViewHolder> {

    private static final String TAG = "TopicFeedViewRender";

    /**
     * Shared by all holders this binder creates, so inner video and comment views can be reused
     * across topics.
     */
    private final RecyclerView.RecycledViewPool videoViewPool;
    private final RecyclerView.RecycledViewPool commentViewPool;
    private final MultiTypeAdapter feedAdapter;
    private final VerticalViewModel repository;
    private final FragmentManager fragmentManager;
    private final RecyclerView recyclerView;
    private FragmentActivity activity;

    private final CompositeDisposable eventBus;

    public TopicFeedViewRender(@NonNull Class<VerticalItem> clazz,
                               FragmentActivity activity,
                               CompositeDisposable eventBus,
                               VerticalViewModel repository,
                               FragmentManager fragmentManager,
                               MultiTypeAdapter feedAdapter,
                               RecyclerView recyclerView) {
        super(clazz);
        this.activity = activity;
        this.eventBus = eventBus;
        this.repository = repository;
        this.fragmentManager = fragmentManager;
        this.feedAdapter = feedAdapter;
        this.recyclerView = recyclerView;

        // Both pools log hits and misses under the given name.
        videoViewPool = new RecyclerViewPoolMonitor("VideoView");
        commentViewPool = new RecyclerViewPoolMonitor("CommentFrame");
    }

    @Override
    public void bind(@NonNull VerticalItem item, @NonNull TopicFeedViewHolder holder) {
        Trace.begin("TopicFeedBind");
        Logger.debug(TAG, "vertical bindView:" + holder.getAdapterPosition());
        holder.bind(item);
        Trace.end();
    }

    @NonNull
    @Override
    public TopicFeedViewHolder createViewHolder(ViewGroup parent) {
        Trace.begin("TopicFeedCreate");
        Logger.debug(TAG, "onCreateViewHolder");
        Context context = parent.getContext();

        PageRecyclerView view = new PageRecyclerView(context);
        view.setEdgeEffectFactory(new MonitorEdgeEffectFactory("Horizontal"));

        // Horizontal, not reversed. The initial prefetch count of 2 lets the layout manager
        // prepare two items ahead when the list is nested.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        view.setRecycledViewPool(videoViewPool);
        layoutManager.setInitialPrefetchItemCount(2);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The delegate gets both the inner paged view and the outer recyclerView.
        VideoItemDelegate videoItemDelegate = new VideoItemDelegate(activity, fragmentManager,
                repository, eventBus, view, recyclerView);
        VerticalVideoAdapter delegate = new VerticalVideoAdapter(VerticalItem.class, repository,
                view, videoItemDelegate, commentViewPool);
        adapter.register(delegate);
        view.setup(adapter, layoutManager);
        // The outer feedAdapter is passed in so the holder can post payload notifies back to the
        // outer list.
        TopicFeedViewHolder viewHolder = new TopicFeedViewHolder(view, repository, feedAdapter, videoItemDelegate);
        Trace.end();
        return viewHolder;
    }

    @Override
    public void bind(@NonNull VerticalItem item, @NonNull TopicFeedViewHolder holder, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind: the delegate is reset and the topic is
        // observed again.
        if (payloads.isEmpty()) {
            bind(item, holder);
        } else {
            Trace.begin("TopicFeedReBind");
            Logger.info(TAG, "onTopic Rebind, pos:" + holder.getAdapterPosition());
            // Only the first payload is read, and it is cast to ItemPayload. Types other than 4
            // fall through the switch and change nothing.
            ItemPayload payload = (ItemPayload) payloads.get(0);
            switch (payload.type) {
                // topic payload posted by TopicFeedViewHolder
                case 4:
                    VerticalItem data = (VerticalItem) payload.data;
                    List<VerticalItem> items = data.getPlaylist();
                    Logger.info(TAG, "update topic item, items:" + items.size());
                    holder.updateItems(items);
                    break;
            }
            Trace.end();
        }
    }

    /**
     * Recycled view pool that logs cache hits and misses.
     */
    public static class RecyclerViewPoolMonitor extends RecyclerView.RecycledViewPool {

        private static final String TAG = "RecyclerViewPoolMonitor";

        private final String poolName;

        public RecyclerViewPoolMonitor(String poolName) {
            this.poolName = poolName;
            // Caps cached holders of view type 0 at 10. Other view types keep RecyclerView's
            // default limit of 5.
            setMaxRecycledViews(0, 10);
        }

        @Override
        public void clear() {
            super.clear();
            Logger.debug(TAG, poolName + ", clear view pool");
        }

        @Nullable
        @Override
        public RecyclerView.ViewHolder getRecycledView(int viewType) {
            RecyclerView.ViewHolder pooledHolder = super.getRecycledView(viewType);
            Logger.debug(TAG, poolName + ", getPooledViewHolder, viewType:" +
                    viewType + ", " + (pooledHolder == null ? "miss cache" : "hit cache"));
            return pooledHolder;
        }

        @Override
        public void putRecycledView(RecyclerView.ViewHolder scrap) {
            super.putRecycledView(scrap);
            // The logged size counts only view type 0, whatever the type of the holder that was
            // put back.
            Logger.debug(TAG, poolName + ", setPooledViewHolder, poolSize:" + getRecycledViewCount(0));
        }
    }
}
