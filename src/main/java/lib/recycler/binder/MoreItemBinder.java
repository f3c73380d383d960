/*
 * Builds the footer row shown under the last item of a paged list: a full-width frame with a
 * centered spinner, made in code. Binding does nothing, so every footer looks the same whatever
 * model object it is given.
 */
package lib.recycler.binder;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

/**
 * the footer of a list that loads more pages: a small spinner below the last item
 */
public class MoreItemBinder<M> extends ItemBinder<M, BinderViewHolder> {

    public MoreItemBinder(Class<M> itemClass) {
        super(itemClass);
    }

    @NonNull
    @Override
    public BinderViewHolder createViewHolder(ViewGroup parent) {
        FrameLayout footer = new FrameLayout(parent.getContext());
        // Turns 12 dp into pixels by the screen density, cut to a whole number; at density 2.75
        // this is 33 px, and the 24 dp spinner below becomes 66 px.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar spinner = new ProgressBar(parent.getContext());
        int size = (int) (24 * parent.getResources().getDisplayMetrics().density);
        footer.addView(spinner, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return new BinderViewHolder(footer);
    }

    @Override
    public void bind(@NonNull M item, @NonNull BinderViewHolder holder) {
    }
}
