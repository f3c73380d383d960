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

    public Context getContext() {
        return itemView.getContext();
    }
}
