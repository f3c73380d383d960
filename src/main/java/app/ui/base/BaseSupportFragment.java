/*
 * Forwards the fragment's lifecycle callbacks, animation requests and navigation calls to one
 * AndroidXChildHelper delegate made with the fragment itself. When the fragment is being set up,
 * the framework's callback runs before the delegate; when it is torn down, the delegate runs
 * first. That way the delegate always sees a ready fragment and cleans up before the fragment's
 * view or state goes. The class also adds two helpers of its own: finding the outermost parent
 * fragment, and finding the first child fragment of a given class.
 */
package app.ui.base;

import android.animation.Animator;
import android.app.Activity;
import android.os.Bundle;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.fragment.androidx.AndroidXChildHelper;

import com.android.m.fragmentation.ExtraTransaction;
import com.android.m.fragmentation.ISupportFragment;
import com.android.m.fragmentation.SupportFragmentDelegate;
import com.android.m.fragmentation.anim.FragmentAnimator;

/** A fragment whose visibility, results and child fragments are handled by its {@link SupportFragmentDelegate}. */
public class BaseSupportFragment extends Fragment implements ISupportFragment {
    /**
     * Created in the field initializer so that it exists before any lifecycle callback reaches
     * this fragment.
     */
    public final SupportFragmentDelegate supportDelegate = new AndroidXChildHelper(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The framework calls this older form from onAttach(Context) when the host is an activity,
        // so a subclass that overrides onAttach(Context) and calls super still reaches the
        // delegate.
        supportDelegate.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        supportDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The delegate's animation replaces the framework's, so fragment transitions follow the
        // delegate's animator.
        return supportDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return supportDelegate.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        supportDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        supportDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        supportDelegate.onPause();
    }

    @Override
    public void onDestroyView() {
        // The delegate runs first, while the fragment's view still exists.
        supportDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        supportDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        supportDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        supportDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return supportDelegate;
    }

    @Override
    public ExtraTransaction extraTransaction() {
        return supportDelegate.extraTransaction();
    }

    @Override
    public void enqueueAction(Runnable runnable) {
        supportDelegate.enqueueAction(runnable);
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
        supportDelegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        supportDelegate.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        // BaseFragment overrides this to style the status bar and calls super first, so the
        // delegate still runs.
        supportDelegate.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        supportDelegate.onSupportInvisible();
    }

    @Override
    public boolean isSupportVisible() {
        return supportDelegate.isSupportVisible();
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return supportDelegate.onCreateFragmentAnimator();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return supportDelegate.getFragmentAnimator();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        supportDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewBundle(Bundle args) {
        // The new values are merged into the current arguments and overwrite equal keys; a
        // fragment created without arguments keeps none, and the bundle then reaches only the
        // delegate.
        if (args != null && getArguments() != null) getArguments().putAll(args); // the new bundle's values are the arguments now
        supportDelegate.onNewBundle(args);
    }

    @Override
    public boolean onBackPressedSupport() {
        return supportDelegate.onBackPressedSupport();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        supportDelegate.loadRootFragment(containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        supportDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        supportDelegate.showHideFragment(showFragment);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        supportDelegate.showHideFragment(showFragment, hideFragment);
    }

    public void start(ISupportFragment toFragment) {
        supportDelegate.start(toFragment);
    }

    public void pop() {
        supportDelegate.pop();
    }

    /** The outermost fragment this one is nested in (itself when it has no parent). */
    public Fragment getRootFragment() {
        // Walks up through the parents: for a fragment nested in a child of a root fragment, it
        // returns the root after two steps; a fragment with no parent returns itself.
        Fragment root = this;
        while (root.getParentFragment() != null) root = root.getParentFragment();
        return root;
    }

    /** The first child fragment of the given class, or null. */
    @Nullable
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        // Checks the children in the order the child fragment manager lists them; isInstance is
        // false for null, so null entries are skipped, and with no match the result is null.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(fragment)) return fragmentClass.cast(fragment);
        }
        return null;
    }
}
