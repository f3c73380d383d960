/*
 * Activity-level delegate over the activity's support FragmentManager. loadRootFragment records
 * the container id, and each later extraTransaction call passes that id, the current top fragment
 * and a fresh tag to AndroidXTransactor. containerId and tagCounter are written in
 * onSaveInstanceState and read back in onCreate, so tags keep increasing after the activity is
 * recreated. Back presses first go from the deepest visible fragment up through its parents, then
 * pop the back stack or hand over to the activity.
 */
package app.fragment.androidx;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.base.BaseSupportActivity;


import com.android.m.fragmentation.ExtraTransaction;
import com.android.m.fragmentation.SupportActivityDelegate;
import com.android.m.fragmentation.anim.FragmentAnimator;
import com.android.m.fragmentation.ISupportFragment;

import java.util.List;

public class AndroidXFragmentHelper implements SupportActivityDelegate {
    /**
     * Tags are this prefix plus the counter, e.g. "#FragmentTag#0", then "#FragmentTag#1".
     */
    public static final String TAG_PREFIX = "#FragmentTag#";
    public static final String ROOT_ID_KEY = "_root_id";
    public static final String FRAGMENT_TAG_KEY = "_fragment_tag";

    public final BaseSupportActivity activity;
    public final FragmentManager fragmentManager;
    public int containerId;

    /**
     * Each extraTransaction() call uses up one value, even if the returned transactor is never
     * used.
     */
    public int tagCounter;

    public AndroidXFragmentHelper(BaseSupportActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    /**
     * Asks the fragment first, then each parent in turn, and stops at the first one that consumes
     * the press. A null parent ends the walk with false, and a parent that does not implement
     * ISupportFragment causes a ClassCastException.
     */
    private boolean isBackHandled(ISupportFragment fragment) {
        if (fragment == null) return false;
        if (fragment.onBackPressedSupport()) return true;
        return isBackHandled((ISupportFragment) ((Fragment) fragment).getParentFragment());
    }

    private String nextFragmentTag() {
        return TAG_PREFIX + (tagCounter++);
    }

    /**
     * Returns the fragment whose tag equals the name of the newest back-stack entry, or null when
     * the stack is empty or no fragment carries that tag.
     */
    @Nullable
    private ISupportFragment getTopFragment() {
        int backStackEntryCount = fragmentManager.getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            FragmentManager.BackStackEntry backStackEntryAt = fragmentManager.getBackStackEntryAt(backStackEntryCount - 1);
            Fragment fragment = fragmentManager.findFragmentByTag(backStackEntryAt.getName());
            return (ISupportFragment) fragment;
        }
        return null;
    }

    /**
     * Depth-first: at each level it takes the first visible fragment in list order and descends
     * into its children. For example, a visible A whose visible child is B yields B, and a visible
     * A with no visible children yields A.
     */
    @Nullable
    private Fragment findVisibleFragment(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                Fragment visibleFragment = findVisibleFragment(fragment.getChildFragmentManager());
                if (visibleFragment == null) {
                    return fragment;
                } else {
                    return visibleFragment;
                }
            }
        }
        return null;
    }




    @Override
    public void onBackPressedSupport() {
        activity.finishActivity();
    }

    /**
     * The top fragment and the next tag are evaluated at call time, so the transactor sees the
     * stack as it is now.
     */
    @Override
    public ExtraTransaction extraTransaction() {
        return new AndroidXTransactor(
                activity.getSupportFragmentManager(),
                containerId,
                getTopFragment(),
                nextFragmentTag()
        );
    }

    @Override
    public void start(ISupportFragment targetFragment) {
        extraTransaction().start(targetFragment);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(ROOT_ID_KEY, containerId);
        outState.putInt(FRAGMENT_TAG_KEY, tagCounter);
    }

    /**
     * Without saved state both fields keep their defaults of 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt(ROOT_ID_KEY);
            tagCounter = savedInstanceState.getInt(FRAGMENT_TAG_KEY);
        }
    }

    @Override
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... tos) {
        FragmentManagerHelper.loadMultiple(fragmentManager, containerId, showPosition, tos);
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        start(toFragment);
    }

    /**
     * The visible fragment must implement ISupportFragment or the cast fails. If no fragment
     * consumes the press, more than one back-stack entry means pop. With one entry or none, the
     * activity decides through popOrFinish, so the last entry is not popped here.
     */
    @Override
    public void onBackPressed() {
        ISupportFragment topFragment = (ISupportFragment) findVisibleFragment(fragmentManager);
        if (isBackHandled(topFragment)) return;
        if (fragmentManager.getBackStackEntryCount() > 1) {
            pop();
        } else {
            activity.popOrFinish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }


    @Override
    public void pop() {
        fragmentManager.popBackStack();
    }

    @Override
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentManagerHelper.showHide(fragmentManager, showFragment, hideFragment);
    }

    /**
     * The field is set before extraTransaction() runs, because the transactor takes the container
     * id when it is built.
     */
    @Override
    public void loadRootFragment(int containerId, @NonNull ISupportFragment toFragment) {
        this.containerId = containerId;
        extraTransaction().loadRootFragment(this.containerId, toFragment);
    }

    @Override
    public void post(Runnable runnable) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return null;
    }

    @Override
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return null;
    }


    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {

    }
}
