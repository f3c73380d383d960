package me.leo.ui.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * the list of a feed page; whether its videos play by themselves is set by the page
 * ({@link #setAutoPlay}); {@link #release} lets go of the item views (and their players)
 */
public class AutoPlayRecyclerView extends RecyclerView {

    public boolean autoPlay;

    public AutoPlayRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AutoPlayRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoPlayRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /** stops scrolling and recycles every item view, so the binders release what they hold */
    public void release() {
        stopScroll();
        setAdapter(null);
    }
}
