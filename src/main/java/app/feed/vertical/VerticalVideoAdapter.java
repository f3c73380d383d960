/*
 * Binds VerticalItem rows to VideoViewHolder views in a RecyclerView, and passes a shared view
 * model, view pool, paging settings and disposable container to every holder it creates. A new
 * holder reuses a view from the process-wide VideoViewPool when one is available and otherwise
 * inflates the configured layout. A full bind records the item position shown at adapter position
 * 0 and hands the item to the holder. A partial bind reads only the first payload and routes it by
 * type code to a state update, an item update or a refresh.
 */
package app.feed.vertical;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import app.util.Trace;

import com.pt.leo.R;
import com.pt.leo.ui.vertical.VideoViewHolder;

import io.reactivex.disposables.CompositeDisposable;

import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.ItemBinder;

import java.util.List;

public class VerticalVideoAdapter extends ItemBinder<VerticalItem, VideoViewHolder> {
    public static final String TAG = "VerticalVideoRender";
    /**
     * The VerticalItem.position of the item most recently bound at adapter position 0. It stays 0
     * until such a bind happens.
     */
    public int headPosition = 0;

    public final VideoItemActions callback;
    public final VerticalViewModel viewModel;
    public final RecyclerView.RecycledViewPool viewPool;
    public final int layoutRes;
    public final int pageSize;
    public final int preloadDistance;
    public final String tagName;
    public final String eventKey;
    public final String scene;
    public final RecyclerView recyclerView;
    public final CompositeDisposable disposables;

    public VerticalVideoAdapter(@NonNull Class<VerticalItem> itemClass,
                                VerticalViewModel viewModel, RecyclerView recyclerView, VideoItemActions callback) {
        // Defaults: a new pool owned by this adapter, the pt_video_item layout, page size 20,
        // preload distance 20, no tag name, event key "20", scene "VerticalVideo" and a fresh
        // CompositeDisposable.
        this(itemClass, viewModel, callback, new RecyclerView.RecycledViewPool(),
                recyclerView,
                R.layout.pt_video_item, 20, 20, null, String.valueOf(20), "VerticalVideo",
                new CompositeDisposable());
    }

    public VerticalVideoAdapter(@NonNull Class<VerticalItem> itemClass, VerticalViewModel viewModel,
                                RecyclerView recyclerView, VideoItemActions callback, RecyclerView.RecycledViewPool viewPool) {
        // Uses the same defaults as the shorter constructor, except that it takes a
        // caller-supplied pool, which several RecyclerViews can share.
        this(itemClass, viewModel, callback, viewPool, recyclerView,
                R.layout.pt_video_item, 20, 20, null, String.valueOf(20), "VerticalVideo",
                new CompositeDisposable());
    }

    public VerticalVideoAdapter(@NonNull Class<VerticalItem> itemClass, VerticalViewModel viewModel,
                                VideoItemActions callback, RecyclerView.RecycledViewPool viewPool,
                                RecyclerView recyclerView, @LayoutRes int layoutRes, int pageSize, int preloadDistance,
                                String tagName, String eventKey, String scene, CompositeDisposable disposables) {
        super(itemClass);
        this.viewModel = viewModel;
        this.callback = callback;
        this.viewPool = viewPool;
        this.recyclerView = recyclerView;
        this.layoutRes = layoutRes;
        this.pageSize = pageSize;
        this.preloadDistance = preloadDistance;
        this.tagName = tagName;
        this.eventKey = eventKey;
        this.scene = scene;
        this.disposables = disposables;
    }

    @NonNull
    @Override
    public VideoViewHolder createViewHolder(ViewGroup parent) {
        Trace.beginSection("VerticalVideoCreate");
        Logger.debug(TAG, "create VideoViewHolder");
        // Tries a prebuilt view from VideoViewPool first. A null result means none is available,
        // and the layout is then inflated against parent without being attached to it.
        View itemView = VideoViewPool.getInstance().acquire();
        if (itemView == null) {
            itemView = inflate(layoutRes, parent,  false);
        }
        VideoViewHolder holder = new VideoViewHolder(itemView, viewModel,
                recyclerView, viewPool, pageSize, preloadDistance, tagName,
                eventKey, scene, disposables);
        Trace.endSection();
        return holder;
    }

    @Override
    public void bind(@NonNull VerticalItem item, @NonNull VideoViewHolder holder) {
        Trace.beginSection("VerticalVideoBind");
        //记录第一个显示的页面序号
        if (holder.getAdapterPosition() == 0) {
            headPosition = item.position;
        }

        Logger.debug(TAG, "horizontal bind view, (" + headPosition + "," + holder.getAdapterPosition() + ")");
        holder.bind(item, callback);
        Trace.endSection();
    }

    @Override
    public void bind(@NonNull VerticalItem item, @NonNull VideoViewHolder holder, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, which is delegated to the two-argument bind.
        if (!payloads.isEmpty()) {
            Trace.beginSection("VerticalVideoReBind");
            // Only the first payload is examined, and any later payloads in the same update are
            // ignored.
            Object payload = payloads.get(0);
            if (!(payload instanceof ItemPayload)) {
                // A first payload that is not an ItemPayload leaves the holder untouched.
                return;
            }
            ItemPayload item2 = (ItemPayload) payload;
            // Type 1 carries an Integer state, and types 2 and 3 carry a VerticalItem. The data is
            // cast without a check, and any other type code does nothing.
            if (item2.type == 1) {
                holder.updateState((Integer) item2.data);
            } else if (item2.type == 2) {
                holder.updateItem((VerticalItem) item2.data);
            } else if (item2.type == 3) {
                holder.refreshItem((VerticalItem) item2.data);
            }
            Trace.endSection();
        } else {
            bind(item, holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull BinderViewHolder holder) {
        // Only a VideoViewHolder receives onRecycled; other holder types are ignored.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).onRecycled();
        }
    }
}
