package com.ethanhua.skeleton;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for the Skeleton library (not served), not the real library: binds placeholder rows to a list. */
public class Skeleton {
    public static RecyclerViewSkeletonScreen.Builder bind(RecyclerView recyclerView) {
        return new RecyclerViewSkeletonScreen.Builder(recyclerView);
    }
}
