/*
 * Declares what an ISupportActivity hands to its delegate: its lifecycle, touch and back-key
 * callbacks, plus calls that load, start, show, hide and pop fragments and hold the default
 * FragmentAnimator. The activity reaches it through getSupportDelegate.
 */
package com.android.m.fragmentation;

import android.os.Bundle;
import android.view.MotionEvent;

import com.android.m.fragmentation.anim.FragmentAnimator;

/** The activity side of fragment management: root fragment, start/pop, back key. */
public interface SupportActivityDelegate {
    void onCreate(Bundle savedInstanceState);

    void onPostCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    /**
     * Returns a boolean like the activity's own dispatchTouchEvent, where true means the event was
     * consumed.
     */
    boolean dispatchTouchEvent(MotionEvent ev);

    void onBackPressed();

    void onBackPressedSupport();

    ExtraTransaction extraTransaction();

    void post(Runnable runnable);

    FragmentAnimator getFragmentAnimator();

    void setFragmentAnimator(FragmentAnimator fragmentAnimator);

    FragmentAnimator onCreateFragmentAnimator();

    void loadRootFragment(int containerId, ISupportFragment toFragment);

    void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments);

    void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment);

    void start(ISupportFragment toFragment);

    void startForResult(ISupportFragment toFragment, int requestCode);

    void pop();
}
