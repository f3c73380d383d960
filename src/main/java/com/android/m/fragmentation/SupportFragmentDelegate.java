/*
 * Declares what a fragment hands to its delegate: framework lifecycle and animation callbacks,
 * visibility and lazy-init callbacks, result passing between fragments, and soft-keyboard helpers.
 * It also has calls that load, show, start, replace and pop fragments, and extraTransaction for
 * the chainable options of ExtraTransaction.
 */
package com.android.m.fragmentation;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentActivity;

import com.android.m.fragmentation.anim.FragmentAnimator;

/** The fragment side of fragment management: lifecycle, visibility, child fragments, start/pop. */
public interface SupportFragmentDelegate {
    void onAttach(Activity activity);

    FragmentActivity getActivity();

    void onCreate(Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    /**
     * The parameters match the framework Fragment's onCreateAnimator and onCreateAnimation, so a
     * fragment can return the delegate's result from either.
     */
    Animator onCreateAnimator(int transit, boolean enter, int nextAnim);

    Animation onCreateAnimation(int transit, boolean enter, int nextAnim);

    void onSaveInstanceState(Bundle outState);

    void onResume();

    void onPause();

    void onDestroyView();

    void onDestroy();

    /**
     * Receives the Fragment callback of the same name; hidden is true when a show/hide transaction
     * hid the fragment.
     */
    void onHiddenChanged(boolean hidden);

    void setUserVisibleHint(boolean isVisibleToUser);

    void enqueueAction(Runnable runnable);

    void onEnterAnimationEnd(Bundle savedInstanceState);

    void onLazyInitView(Bundle savedInstanceState);

    void onSupportVisible();

    void onSupportInvisible();

    boolean isSupportVisible();

    FragmentAnimator onCreateFragmentAnimator();

    FragmentAnimator getFragmentAnimator();

    void setFragmentAnimator(FragmentAnimator fragmentAnimator);

    /**
     * onFragmentResult takes a requestCode, like startForResult, beside the resultCode and Bundle
     * that setFragmentResult carries.
     */
    void setFragmentResult(int resultCode, Bundle bundle);

    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    void onNewBundle(Bundle args);

    boolean onBackPressedSupport();

    ExtraTransaction extraTransaction();

    void hideSoftInput(View view);

    void showSoftInput(View view);

    void loadRootFragment(int containerId, ISupportFragment toFragment);

    void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim);

    void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments);

    /**
     * This one-argument form has no counterpart in the activity delegate, which always needs the
     * fragment to hide.
     */
    void showHideFragment(ISupportFragment showFragment);

    void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment);

    void start(ISupportFragment toFragment);

    void start(ISupportFragment toFragment, int launchMode);

    void startForResult(ISupportFragment toFragment, int requestCode);

    void startWithPop(ISupportFragment toFragment);

    void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment);

    void replaceFragment(ISupportFragment toFragment, boolean addToBackStack);

    void pop();

    void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment);

    void popFromActivity();
}
