/*
 * A bottom-sheet dialog fragment that also hosts a stack of child fragments by forwarding
 * navigation calls and lifecycle callbacks to a SupportFragmentDelegate built in the constructor
 * by FragmentManagerStrategy. The public navigation methods are thin wrappers, and several call a
 * delegate method with a different name than their own. Lifecycle overrides keep a fixed order:
 * super runs first on create, attach, resume, pause, hidden change and save, while the delegate
 * runs first on destroy and destroyView. Optional dismiss and show listeners live in fields and
 * are called from onDismiss and onResume.
 */
package app.feed.vertical;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.fragment.androidx.FragmentManagerStrategy;

import com.android.m.fragmentation.ExtraTransaction;
import com.android.m.fragmentation.ISupportFragment;
import com.android.m.fragmentation.SupportFragmentDelegate;
import com.android.m.fragmentation.anim.FragmentAnimator;

public class SupportDialogFragment extends BottomSheetDialogFragment implements ISupportFragment {
    /**
     * Called after the base class has handled the dismissal; null means no callback.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Hands the container, showPosition and all fragments straight to the delegate's multiple-root
     * load.
     */
    public void showMultiFragments(int containerId, int showPosition, ISupportFragment... fragments) {
        supportDelegate.loadMultipleRootFragment(containerId, showPosition, fragments);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        supportDelegate.loadRootFragment(containerId, toFragment);
    }

    /**
     * Despite its name this calls the loadRootFragment overload, passing the back-stack and
     * animation flags through.
     */
    public void replaceFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        supportDelegate.loadRootFragment(containerId, toFragment, addToBackStack, allowAnimation);
    }

    public void popFragment() {
        supportDelegate.pop();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.popTo(targetFragmentClass, includeTargetFragment);
    }

    /**
     * Maps to the delegate's replaceFragment, not to a startWithPopTo call.
     */
    public void startWithPopTo(ISupportFragment toFragment, boolean includeTargetFragment) {
        supportDelegate.replaceFragment(toFragment, includeTargetFragment);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SupportDialogFragment setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * Both pushChild and startWithFragments go to showHideFragment, with one or two fragments.
     */
    public void pushChild(ISupportFragment toFragment) {
        supportDelegate.showHideFragment(toFragment);
    }

    public void startWithFragments(ISupportFragment preFragment, ISupportFragment toFragment) {
        supportDelegate.showHideFragment(preFragment, toFragment);
    }

    public void startFragment(ISupportFragment toFragment) {
        supportDelegate.start(toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        supportDelegate.startForResult(toFragment, requestCode);
    }

    public void startWithRequest(ISupportFragment toFragment, int requestCode) {
        supportDelegate.start(toFragment, requestCode);
    }

    /**
     * Maps to the delegate's startWithPop.
     */
    public void launchFragment(ISupportFragment toFragment) {
        supportDelegate.startWithPop(toFragment);
    }

    /**
     * Maps to the delegate's startWithPopTo with the target class and inclusion flag.
     */
    public void popToFragment(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.startWithPopTo(toFragment, targetFragmentClass, includeTargetFragment);
    }

    /**
     * Assigned once in the constructor, so every forwarding method can use it without a null
     * check.
     */
    public final SupportFragmentDelegate supportDelegate;

    /**
     * activity is filled by onAttach(Activity) from the delegate, context by onAttach(Context);
     * the AndroidX Fragment's onAttach(Context) calls onAttach(Activity) when hosted by an
     * activity, so both are set during one attach.
     */
    public FragmentActivity activity;
    public Context context;
    public DialogInterface.OnShowListener showListener;

    public SupportDialogFragment() {
        supportDelegate = FragmentManagerStrategy.getInstance().createChildHelper(this);
    }

    public void setShowListener(DialogInterface.OnShowListener showListener) {
        this.showListener = showListener;
    }


    ///////////////////////////////////////////////////
    //                  delegate
    ///////////////////////////////////////////////////

    @Override
    public void enqueueAction(Runnable action) {
        supportDelegate.enqueueAction(action);
    }

    @Override
    public boolean onBackPressedSupport() {
        // The delegate decides whether its child stack consumes Back; true means handled.
        return supportDelegate.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return supportDelegate.getFragmentAnimator();
    }

    @Override
    public ExtraTransaction extraTransaction() { return supportDelegate.extraTransaction(); }

    @Override
    public final boolean isSupportVisible() {
        return supportDelegate.isSupportVisible();
    }

    @Override
    public void onNewBundle(Bundle args) {
        supportDelegate.onNewBundle(args);
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return supportDelegate;
    }

    @Override
    public void onEnterAnimationEnd(Bundle newState) {
        supportDelegate.onEnterAnimationEnd(newState);
    }

    @Override
    public void onSupportInvisible() {
        supportDelegate.onSupportInvisible();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle arguments) {
        supportDelegate.onLazyInitView(arguments);
    }

    @Override
    public void onSupportVisible() {
        supportDelegate.onSupportVisible();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        supportDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        supportDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        supportDelegate.onAttach(activity);
        // Read from the delegate only after it has processed the attach.
        this.activity = supportDelegate.getActivity();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        return supportDelegate.onCreateAnimator(transit, enter, nextAnim);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportDelegate.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return supportDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        // The delegate is torn down before super, the reverse of the order used in onCreate.
        supportDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        supportDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The external listener runs only after the base class has processed the dismissal.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        supportDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        supportDelegate.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        supportDelegate.onResume();
        // the show listener is notified on every resume, without a dialog instance
        if (showListener != null) {
            showListener.onShow(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The delegate writes its own state into the same bundle after super has saved the
        // fragment's state.
        supportDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        supportDelegate.setUserVisibleHint(isVisibleToUser);

    }

}
