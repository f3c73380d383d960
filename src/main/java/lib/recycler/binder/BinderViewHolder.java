package lib.recycler.binder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * view holder created and bound by an {@link ItemBinder}
 */
public class BinderViewHolder extends RecyclerView.ViewHolder {

    public BinderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** the holder's view was attached to the window (called by the adapter) */
    public void onAttached() { }

    /** the holder's view was detached from the window (called by the adapter) */
    public void onDetached() { }

    public Context getContext() {
        return itemView.getContext();
    }
}
