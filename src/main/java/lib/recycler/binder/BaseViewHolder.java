package lib.recycler.binder;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * view holder of a {@link BaseItemBinder}
 */
public class BaseViewHolder extends BinderViewHolder {

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
