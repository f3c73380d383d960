/*
 * Shows a list of items in a RecyclerView, each drawn by the first registered binder whose
 * accepts() returns true, with that binder's index serving as the view type. setItems diffs the
 * new list against the old one with DiffUtil and forwards every insert, remove, move and change
 * both to the adapter and to each added update callback. A footer item follows the last item while
 * it is set, visible and the list is non-empty. Binding the footer asks the data source for its
 * next page.
 */
package app.feed.loader;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.feed.item.ListItem;
import lib.recycler.binder.BinderViewHolder;
import lib.recycler.binder.ItemBinder;

/**
 * list adapter whose items are shown by the registered {@link ItemBinder}s (the first that
 * accepts an item); new item lists are diffed by the {@link ListItem} rules
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MultiTypeAdapter extends RecyclerView.Adapter<BinderViewHolder> {

    // Order matters: the first binder that accepts an item wins, and its index is the view type,
    // so reordering or removing binders once views exist makes onCreateViewHolder and
    // onBindViewHolder pick the wrong binder.
    public final List<ItemBinder> binders = new ArrayList<>();
    // Starts empty, so the count is 0 before the first setItems; each setItems replaces it with a
    // fresh list.
    public List<?> items = Collections.emptyList();
    public final List<ListUpdateCallback> updateCallbacks = new ArrayList<>();
    /** shown after the last item while there are items (the load-more footer) */
    public Object moreItem;
    public boolean moreVisible = true;
    /** the source whose next page the footer loads when it comes into view */
    public DataSource<?> dataSource;

    public void setDataSource(DataSource<?> dataSource) {
        this.dataSource = dataSource;
    }

    /** shows the load-more footer */
    public void showMore() {
        setMoreVisible(true);
    }

    /** hides the load-more footer: everything is loaded */
    public void showNoMore() {
        setMoreVisible(false);
    }

    // Footer presence is compared before and after the flag change, so a notification is sent only
    // when the footer really appears or disappears. It sits at items.size(), for example position
    // 10 for 10 items.
    private void setMoreVisible(boolean visible) {
        boolean showed = showsMore();
        moreVisible = visible;
        if (showed && !showsMore()) {
            notifyItemRemoved(items.size());
        } else if (!showed && showsMore()) {
            notifyItemInserted(items.size());
        }
    }

    public void setMoreItem(Object moreItem) {
        this.moreItem = moreItem;
    }

    public void setMoreBinder(ItemBinder<?, ?> binder) {
        register(binder);
    }

    // An empty list never shows the footer, even while it is visible, so no lone footer is drawn.
    private boolean showsMore() {
        return moreItem != null && moreVisible && !items.isEmpty();
    }

    public MultiTypeAdapter register(ItemBinder<?, ?> binder) {
        binders.add(binder);
        return this;
    }

    public MultiTypeAdapter add(ItemBinder<?, ?> binder) { return register(binder); }
    public MultiTypeAdapter addBinder(ItemBinder<?, ?> binder) { return register(binder); }

    public List<ItemBinder> getBinders() {
        return binders;
    }

    public void addListUpdateCallback(ListUpdateCallback callback) {
        updateCallbacks.add(callback);
    }

    public List<?> getItems() {
        return items;
    }

    /** the item at {@code position}; none past the end (a card asks for the next one to preload its video) */
    public Object getItem(int position) {
        // With 5 items and the footer shown, position 5 gives moreItem and position 6 gives null.
        // Without the footer, position 5 already gives null.
        return position == items.size() && showsMore() ? moreItem : position < items.size() ? items.get(position) : null;
    }

    /** shows the new items; only the changed ones are rebound */
    public void setItems(@NonNull List<?> newItems) {
        // The old list is kept before items is replaced, so the diff callback can compare the two.
        List<?> old = items;
        boolean showedMore = showsMore();
        // The caller's list is copied, so later changes to it cannot get out of step with what the
        // adapter has announced.
        items = new ArrayList<>(newItems);
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override public int getOldListSize() { return old.size(); }
            @Override public int getNewListSize() { return items.size(); }

            @Override
            public boolean areItemsTheSame(int o, int n) {
                Object a = old.get(o), b = items.get(n);
                // When both are ListItems, the new item judges itself against the old; other
                // objects match only when they are the same instance.
                return a instanceof ListItem && b instanceof ListItem ? ((ListItem) b).areItemsTheSame((ListItem) a) : a == b;
            }

            @Override
            public boolean areContentsTheSame(int o, int n) {
                Object a = old.get(o), b = items.get(n);
                return a instanceof ListItem && b instanceof ListItem ? ((ListItem) b).areContentsTheSame((ListItem) a) : a == b;
            }
        }).dispatchUpdatesTo(new ListUpdateCallback() {
            @Override public void onInserted(int p, int c) { notifyItemRangeInserted(p, c); for (ListUpdateCallback cb : updateCallbacks) cb.onInserted(p, c); }
            @Override public void onRemoved(int p, int c) { notifyItemRangeRemoved(p, c); for (ListUpdateCallback cb : updateCallbacks) cb.onRemoved(p, c); }
            @Override public void onMoved(int f, int t) { notifyItemMoved(f, t); for (ListUpdateCallback cb : updateCallbacks) cb.onMoved(f, t); }
            @Override public void onChanged(int p, int c, Object payload) { notifyItemRangeChanged(p, c, payload); for (ListUpdateCallback cb : updateCallbacks) cb.onChanged(p, c, payload); }
        });
        // The footer change is judged against the new size after the diff is dispatched. For
        // example, going from an empty list to 3 items with a footer set inserts it at position 3.
        if (showedMore && !showsMore()) {
            notifyItemRemoved(items.size());
        } else if (!showedMore && showsMore()) {
            notifyItemInserted(items.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + (showsMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).accepts(item)) return i;
        }
        // Thrown when none of the registered binders accepts the item.
        throw new IllegalStateException("no binder registered for " + item.getClass().getName());
    }

    @NonNull
    @Override
    public BinderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return binders.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BinderViewHolder holder, int position) {
        // The holder's view type is the index of the binder that created it, so the same binder
        // binds it.
        binders.get(holder.getItemViewType()).bind(getItem(position), holder);
        loadMoreAt(position);
    }

    /** the footer came into view: load the next page */
    private void loadMoreAt(int position) {
        // Only the footer's position equals items.size(). The isLoading check stops repeated binds
        // of the footer from starting a second request for the same page.
        if (position == items.size() && dataSource != null && !dataSource.isLoading() && dataSource.hasMore()) {
            dataSource.loadMore();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BinderViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payloads let the binder apply a partial update instead of a full rebind.
        binders.get(holder.getItemViewType()).bind(getItem(position), holder, payloads);
        loadMoreAt(position);
    }

    @Override
    public void onViewRecycled(@NonNull BinderViewHolder holder) {
        binders.get(holder.getItemViewType()).onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BinderViewHolder holder) {
        holder.onAttached();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BinderViewHolder holder) {
        holder.onDetached();
    }
}
