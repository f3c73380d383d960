package lib.recycler.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * creates and binds the view holders of one item class in a {@link app.feed.loader.MultiTypeAdapter}
 */
public abstract class ItemBinder<M, VH extends BinderViewHolder> {

    public final Class<M> itemClass;
    public Context context;

    public ItemBinder(Class<M> itemClass) {
        this.itemClass = itemClass;
    }

    public ItemBinder(Class<M> itemClass, Context context) {
        this.itemClass = itemClass;
        this.context = context;
    }

    /** whether this binder shows the item (by default: every item of its class) */
    public boolean accepts(Object item) {
        return itemClass.isInstance(item);
    }

    @NonNull
    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bind(@NonNull M item, @NonNull VH holder);

    /** bind with payloads of a partial change; by default a full bind */
    public void bind(@NonNull M item, @NonNull VH holder, @NonNull java.util.List<Object> payloads) {
        bind(item, holder);
    }

    public void onViewRecycled(@NonNull BinderViewHolder holder) { }

    public Context getContext() {
        return context;
    }

    public View inflate(int layoutRes, ViewGroup parent) {
        return inflate(layoutRes, parent, false);
    }

    public View inflateView(int layoutRes, ViewGroup parent) {
        return inflate(layoutRes, parent, false);
    }

    public View inflate(int layoutRes, ViewGroup parent, boolean attach) {
        if (context == null) {
            context = parent.getContext();
        }
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, attach);
    }
}
