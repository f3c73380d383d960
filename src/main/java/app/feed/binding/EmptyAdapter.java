/*
 * Shows an empty-state row whose text and icon are fixed when each holder is created. Its text
 * colour is switched at bind time between a translucent white and a gray, depending on the
 * highlighted flag.
 */
package app.feed.binding;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.feed.item.EmptyStateItem;

import com.pt.leo.R;
import com.pt.leo.ui.view.EmptyViewHolder;

import lib.recycler.binder.ItemBinder;

public class EmptyAdapter extends ItemBinder<EmptyStateItem, EmptyViewHolder> {

    public String emptyText;
    public int emptyIconRes;
    /**
     * Set once through setHighlighted and never cleared here. It is read on every bind, so rows
     * already on screen change colour only when they are rebound.
     */
    public boolean highlighted;

    public EmptyAdapter(Context context, String emptyText, int emptyIconRes) {
        super(EmptyStateItem.class, context);
        this.emptyText = emptyText;
        this.emptyIconRes = emptyIconRes;
    }

    /**
     * The item itself carries nothing used here; only the text colour depends on adapter state.
     */
    @Override
    public void bind(@NonNull EmptyStateItem item, @NonNull EmptyViewHolder holder) {
        if (highlighted) {
            holder.emptyTextView.setTextColor(getContext().getResources().getColor(R.color.white_60_transparent));
        } else {
            holder.emptyTextView.setTextColor(getContext().getResources().getColor(R.color.gray_text));
        }
    }

    @NonNull
    @Override
    public EmptyViewHolder createViewHolder(ViewGroup parent) {
        View root = inflate(R.layout.item_empty_state, parent, false);
        return new EmptyViewHolder(root, emptyText, emptyIconRes);
    }

    public void setHighlighted() {
        highlighted = true;
    }
}
