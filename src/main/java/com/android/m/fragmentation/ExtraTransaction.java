/*
 * Declares a chainable transaction. The two setters return an ExtraTransaction, so the tag and
 * animations can be set before one of the void calls that load, start, remove or pop fragments.
 * Both delegates hand one out through extraTransaction.
 */
package com.android.m.fragmentation;

/** A fragment transaction with extra options (animations, tag, launch mode). */
public abstract class ExtraTransaction {
    public abstract ExtraTransaction setTag(String tag);

    /**
     * The four ids follow the order of FragmentAnimator's fields.
     */
    public abstract ExtraTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit);

    public abstract void loadRootFragment(int containerId, ISupportFragment toFragment);

    public abstract void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim);

    public abstract void start(ISupportFragment toFragment);

    public abstract void start(ISupportFragment toFragment, int launchMode);

    public abstract void startDontHideSelf(ISupportFragment toFragment);

    public abstract void remove(ISupportFragment fragment, boolean showPreAnim);

    public abstract void popTo(String targetFragmentTag, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim);

    public abstract void popToChild(String targetFragmentTag, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim);
}
