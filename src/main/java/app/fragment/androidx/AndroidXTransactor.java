/*
 * Runs AndroidX fragment transactions for a fragment-navigation API, adding fragments into a
 * container under a tag made of the class's simple name plus a fixed suffix. start either pops
 * back to a fragment already held by the manager or adds a new one on the back stack, hiding the
 * owning fragment. Animation ids stored by setCustomAnimations are applied only by later start
 * calls, so set them first.
 */
package app.fragment.androidx;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;


import com.android.m.fragmentation.ExtraTransaction;
import com.android.m.fragmentation.ISupportFragment;

import java.util.List;

public class AndroidXTransactor extends ExtraTransaction {
    public final int containerId;
    @Nullable
    public final ISupportFragment targetFragment;
    @NonNull
    public final FragmentManager fragmentManager;
    public final String tagSuffix;

    /**
     * Animation resource ids stay 0 until setCustomAnimations is called.
     */
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;

    public AndroidXTransactor(@NonNull FragmentManager fragmentManager, int containerId, @Nullable ISupportFragment targetFragment, String tagSuffix) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.targetFragment = targetFragment;
        this.tagSuffix = tagSuffix;
    }

    /**
     * For example, a HomeFragment with suffix "_main" gets "HomeFragment_main", so two instances
     * of one class share a tag.
     */
    private String makeTag(@NonNull ISupportFragment targetFragment) {
        return targetFragment.getClass().getSimpleName() + tagSuffix;
    }

    @Override
    public void loadRootFragment(int containerId, ISupportFragment targetFragment) {
        // Defaults to recording the transaction on the back stack.
        loadRootFragment(containerId, targetFragment, true, false);
    }

    /**
     * Walks the manager's fragments in list order and, after meeting keepFragment, pops each later
     * added fragment's back-stack entry by tag, inclusive, then hands keepFragment's own arguments
     * to onNewBundle.
     */
    private void popOthers(Fragment keepFragment) {
        Fragment targetFragment = null;
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            if (!fragment.isAdded()) continue;
            if (fragment == keepFragment) {
                targetFragment = fragment;
                continue;
            }
            // Fragments listed before keepFragment are left in place.
            if (targetFragment == null) continue;
            String tag = fragment.getTag();
            fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (targetFragment != null) {
            ((ISupportFragment) targetFragment).onNewBundle(keepFragment.getArguments());
        }
    }

    @Override
    public void start(ISupportFragment targetFragment) {
        List<Fragment> fragments = fragmentManager.getFragments();
        // The casts assume every ISupportFragment passed in is a Fragment; otherwise a
        // ClassCastException is thrown.
        if (fragments.contains((Fragment) targetFragment)) {
            popOthers((Fragment) targetFragment);
        } else {
            String tag = makeTag(targetFragment);
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();

            transaction.setCustomAnimations(
                    enterAnim,
                    exitAnim,
                    popEnterAnim,
                    popExitAnim
            );

            if (this.targetFragment != null) {
                transaction.hide((Fragment) this.targetFragment);
                // Caps the hidden owner at STARTED so it does not stay RESUMED under the new
                // fragment.
                transaction.setMaxLifecycle((Fragment) this.targetFragment, Lifecycle.State.STARTED);
            }

            transaction
                    .add(containerId, (Fragment) targetFragment, tag);
            // The back-stack entry gets the same name as the fragment tag, which popOthers relies
            // on when it pops by tag.
            transaction.addToBackStack(tag).commitAllowingStateLoss();
        }
    }

    @Override
    public void start(ISupportFragment targetFragment, int flags) {
        // Flags have no effect; this behaves exactly like start(targetFragment).
        start(targetFragment);
    }

    @Override
    public void loadRootFragment(int containerId, ISupportFragment targetFragment, boolean backToStack, boolean showAnim) {
        String tag = makeTag(targetFragment);
        FragmentTransaction transaction = fragmentManager
                .beginTransaction()
                .add(containerId, (Fragment) targetFragment, tag);
        // When false, pressing back does not undo this add.
        if (backToStack) transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void remove(ISupportFragment targetFragment, boolean addToBackStack) {

    }

    @Override
    public ExtraTransaction setTag(String tag) {
        return null;
    }

    @Override
    public ExtraTransaction setCustomAnimations(int enter, int exit, int popEnter, int popExit) {
        enterAnim = enter;
        exitAnim = exit;
        popEnterAnim = popEnter;
        popExitAnim = popExit;
        // Returns this so calls can be chained before start.
        return this;
    }

    @Override
    public void startDontHideSelf(ISupportFragment targetFragment) {

    }

    @Override
    public void popTo(String targetFragmentNameToPop, boolean includeTarget, Runnable afterPopTransactionRunnable, int popAnim) {

    }

    @Override
    public void popToChild(String targetFragmentNameToPop, boolean includeTarget, Runnable afterPopTransactionRunnable, int popAnim) {

    }
}
