/*
 * Narrows ItemBinder to BaseViewHolder holders. The generic bind and recycle callbacks are sealed
 * and forwarded to bindViewHolder and to a BaseViewHolder overload. Subclasses override those
 * instead.
 */
package lib.recycler.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * {@link ItemBinder} whose holders are {@link BaseViewHolder}s, bound by {@link #bindViewHolder}
 */
public abstract class BaseItemBinder<M, VH extends BaseViewHolder> extends ItemBinder<M, VH> {

    public BaseItemBinder(Class<M> itemClass) {
        super(itemClass);
    }

    public BaseItemBinder(Class<M> itemClass, Context context) {
        super(itemClass, context);
    }

    public abstract void bindViewHolder(@NonNull M item, @NonNull VH holder);

    @Override
    public final void bind(@NonNull M item, @NonNull VH holder) {
        // Final, so every bind without payloads goes through bindViewHolder.
        bindViewHolder(item, holder);
    }

    @Override
    public final void onViewRecycled(@NonNull BinderViewHolder holder) {
        // The cast relies on the holder being one of this binder's own, whose type VH extends
        // BaseViewHolder.
        onViewRecycled((BaseViewHolder) holder);
    }

    public void onViewRecycled(@NonNull BaseViewHolder holder) { }

    public View inflateLayout(int layoutRes, ViewGroup parent, boolean attach) {
        // Goes through the inherited inflate, which also stores the parent's context as the
        // binder's context when none was given.
        return inflate(layoutRes, parent, attach);
    }
}
