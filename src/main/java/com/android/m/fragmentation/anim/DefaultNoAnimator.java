package com.android.m.fragmentation.anim;

/** No transition animation. */
public class DefaultNoAnimator extends FragmentAnimator {
}
