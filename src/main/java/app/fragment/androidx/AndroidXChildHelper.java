/*
 * Implements the per-fragment delegate on top of the AndroidX child FragmentManager of the wrapped
 * fragment. onAttach has to run first, because it captures the child manager and host activity
 * that loadRootFragment, loadMultipleRootFragment and showHideFragment rely on. Visibility is
 * forwarded to the wrapped fragment from onResume and onPause, and lazy initialisation fires once,
 * on the first resume while the fragment is not hidden. pop and extraTransaction().start act on
 * the parent fragment's child manager, the stack that holds this fragment, rather than on this
 * fragment's own children.
 */
package app.fragment.androidx;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;


import com.android.m.fragmentation.ExtraTransaction;
import com.android.m.fragmentation.ISupportActivity;
import com.android.m.fragmentation.ISupportFragment;
import com.android.m.fragmentation.SupportActivityDelegate;
import com.android.m.fragmentation.SupportFragmentDelegate;
import com.android.m.fragmentation.anim.FragmentAnimator;

import java.util.List;

public class AndroidXChildHelper implements SupportFragmentDelegate {
    /**
     * The wrapped fragment; every cast to Fragment assumes the same object is an AndroidX
     * Fragment, otherwise a ClassCastException is thrown.
     */
    public final ISupportFragment fragment;
    /**
     * Assigned in onAttach and null before it, so the methods that load or show children must not
     * be called earlier.
     */
    public FragmentManager childFragmentManager;
    public FragmentActivity supportActivity;
    /**
     * Set once lazy init has run and never cleared here, so a fragment first resumed while hidden
     * gets its lazy init on a later resume after being shown.
     */
    public boolean hasResumed;

    public AndroidXChildHelper(ISupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        childFragmentManager = ((Fragment) fragment).getChildFragmentManager();
        // Throws ClassCastException if the host activity is not a FragmentActivity.
        supportActivity = (FragmentActivity) activity;
    }

    @Override
    public FragmentActivity getActivity() {
        return supportActivity;
    }

    @Override
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... tos) {
        FragmentManagerHelper.loadMultiple(childFragmentManager, containerId, showPosition, tos);
    }

    @Override
    public void onPause() {
        fragment.onSupportInvisible();
    }

    /**
     * onSupportVisible fires on every resume. The one-time block runs only if this is the first
     * qualifying resume and the fragment is not hidden. For example, a first resume while hidden
     * gives only the visible callback, and a later resume after showing also runs lazy init and
     * enter-end with a null bundle.
     */
    @Override
    public void onResume() {
        fragment.onSupportVisible();
        if (!hasResumed && !((Fragment) fragment).isHidden()) {
            fragment.onLazyInitView(null);
            fragment.onEnterAnimationEnd(null);
            hasResumed = true;
        }
    }

    /**
     * Pops the back stack of the parent fragment's child manager, which holds this fragment. A
     * fragment hosted directly by the activity has no parent, so nothing happens; popFromActivity
     * covers that case.
     */
    @Override
    public void pop() {
        Fragment parentFragment = ((Fragment) fragment).getParentFragment();
        if (parentFragment != null) {
            parentFragment.getChildFragmentManager().popBackStack();
        }
    }

    @Override
    public void showHideFragment(ISupportFragment showFragment, @Nullable ISupportFragment hideFragment) {
        FragmentManagerHelper.showHide(childFragmentManager, showFragment, hideFragment);
    }

    /**
     * With a null hide target, FragmentManagerHelper.showHide hides the first visible fragment it
     * finds in the child manager.
     */
    @Override
    public void showHideFragment(ISupportFragment targetFragment) {
        showHideFragment(targetFragment, null);
    }










    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {

    }

    @Override
    public void start(ISupportFragment fragment, int resultCode) {

    }

    @Override
    public void startWithPopTo(ISupportFragment targetFragment, Class<?> fragmentClass, boolean addToBackStack) {

    }

    @Override
    public void popTo(Class<?> fragmentClass, boolean addToBackStack) {

    }

    @Override
    public void startForResult(ISupportFragment targetFragment, int requestCode) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onNewBundle(Bundle args) {

    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void start(ISupportFragment fragment) {

    }

    @Override
    public void startWithPop(ISupportFragment fragment) {

    }



    @Override
    public void onDestroyView() {

    }

    /**
     * Each call builds a new anonymous transactor bound to this helper's fragment.
     */
    @Override
    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction() {
            @Override
            public void startDontHideSelf(ISupportFragment targetFragment) {
                // The target is added beside this fragment in the parent's child manager, so a
                // fragment without a parent fragment returns without doing anything.
                Fragment parentFragment = ((Fragment) AndroidXChildHelper.this.fragment).getParentFragment();
                if (parentFragment == null) return;
                FragmentManager parentFragmentManager = parentFragment.getChildFragmentManager();
                FragmentTransaction transaction = parentFragmentManager.beginTransaction();
                // Read by reflection; 0 means the container id could not be read or the fragment
                // sits in no container, and then no fragment is added.
                int targetContainerId = FragmentManagerHelper.getContainerId((Fragment) AndroidXChildHelper.this.fragment);
                if (targetContainerId != 0) {

                    // This fragment is hidden and capped at STARTED, so it pauses but stays in the
                    // manager with its state.
                    transaction.hide((Fragment) AndroidXChildHelper.this.fragment);
                    transaction.setMaxLifecycle((Fragment) AndroidXChildHelper.this.fragment, Lifecycle.State.STARTED);

                    // The back-stack entry lets the parent's popBackStack, as called by pop(),
                    // remove the target and reverse the hide in one step; commitAllowingStateLoss
                    // avoids an exception after state is saved, at the risk of losing this step on
                    // restore.
                    transaction.add(targetContainerId, (Fragment) targetFragment)
                            .addToBackStack(null).commitAllowingStateLoss();
                }
            }

            @Override
            public void loadRootFragment(int containerId, ISupportFragment targetFragment, boolean backToStack, boolean showAnim) {

            }

            @Override
            public void remove(ISupportFragment targetFragment, boolean addToBackStack) {

            }

            @Override
            public ExtraTransaction setTag(String tag) {
                return this;
            }

            @Override
            public void loadRootFragment(int containerId, ISupportFragment targetFragment) {

            }

            @Override
            public void popTo(String targetFragmentNameToPop, boolean includeTarget, Runnable afterPopTransactionRunnable, int popAnim) {

            }

            @Override
            public void popToChild(String targetFragmentNameToPop, boolean includeTarget, Runnable afterPopTransactionRunnable, int popAnim) {

            }

            @Override
            public ExtraTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
                return this;
            }

            @Override
            public void start(ISupportFragment targetFragment) {
                startDontHideSelf(targetFragment); // over this fragment, in its parent's container
            }

            @Override
            public void start(ISupportFragment targetFragment, int flags) {

            }
        };
    }

    /**
     * True only when the fragment is added, not hidden, has a visible view and is resumed; a
     * fragment capped at STARTED by a hide therefore reports false.
     */
    @Override
    public boolean isSupportVisible() {
        return ((Fragment) fragment).isVisible() && ((Fragment) fragment).isResumed();
    }

    /**
     * Removes every fragment currently in the child manager and adds the target in the same
     * transaction, so the container ends up holding only the target. Nothing is pushed to the back
     * stack, so the removed fragments cannot be popped back.
     */
    @Override
    public void loadRootFragment(int containerId, ISupportFragment targetFragment, boolean addToBackStack, boolean showAnim) {
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        List<Fragment> fragments = childFragmentManager.getFragments();
        // The loop variable shadows the fragment field; inside the loop it means each child
        // fragment.
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.add(containerId, (Fragment) targetFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {

    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return null;
    }




    @Override
    public void onSupportInvisible() {

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {

    }


    @Override
    public void hideSoftInput(View rootView) {

    }

    @Override
    public void showSoftInput(View rootView) {

    }

    @Override
    public void onSupportVisible() {

    }

    @Override
    public void onHiddenChanged(boolean isHidden) {

    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void enqueueAction(Runnable runnable) {

    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }

    @Override
    public void replaceFragment(ISupportFragment targetFragment, boolean addToBackStack) {

    }


    @Override
    public void onDestroy() {

    }

    @Override
    public void loadRootFragment(int containerId, ISupportFragment targetFragment) {
        loadRootFragment(containerId, targetFragment, false, false);
    }

    /**
     * Pops the activity-level stack through the activity's own delegate. It returns quietly when
     * the fragment has no activity (instanceof is false for null), when the activity is not an
     * ISupportActivity, or when it has no delegate.
     */
    @Override
    public void popFromActivity() {
        FragmentActivity activity = ((Fragment) fragment).getActivity();
        if (!(activity instanceof ISupportActivity)) return;
        SupportActivityDelegate supportHelper = ((ISupportActivity) activity).getSupportDelegate();
        if (supportHelper == null) return;
        supportHelper.pop();
    }
}
