package com.ethanhua.skeleton;

/** Stand-in for the Skeleton library (not served), not the real library: a placeholder screen that can be hidden. */
public interface SkeletonScreen {
    void show();

    void hide();
}
