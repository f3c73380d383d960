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

import c.b.a.a.f_2;
import c.b.a.a.h_2;
import c.b.a.a.r.d_2;
import c.m.a.c.f.b_2;

import app.fragment.androidx.FragmentManagerStrategy;

import com.android.m.fragmentation.ISupportFragment;

public class SupportDialogFragment extends b_2 implements ISupportFragment {
    public DialogInterface.OnDismissListener dismissListener;

    public void showMultiFragments(int containerId, int showPosition, ISupportFragment... fragments) {
        supportDelegate.l(containerId, showPosition, fragments);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        supportDelegate.w(containerId, toFragment);
    }

    public void replaceFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        supportDelegate.M(containerId, toFragment, addToBackStack, allowAnimation);
    }

    public void popFragment() {
        supportDelegate.pop();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.z(targetFragmentClass, includeTargetFragment);
    }

    public void startWithPopTo(ISupportFragment toFragment, boolean includeTargetFragment) {
        supportDelegate.V(toFragment, includeTargetFragment);
    }

    public SupportDialogFragment setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public void pushChild(ISupportFragment toFragment) {
        supportDelegate.G(toFragment);
    }

    public void startWithFragments(ISupportFragment preFragment, ISupportFragment toFragment) {
        supportDelegate.t(preFragment, toFragment);
    }

    public void startFragment(ISupportFragment toFragment) {
        supportDelegate.f(toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        supportDelegate.o(toFragment, requestCode);
    }

    public void startWithRequest(ISupportFragment toFragment, int requestCode) {
        supportDelegate.Q(toFragment, requestCode);
    }

    public void launchFragment(ISupportFragment toFragment) {
        supportDelegate.Z(toFragment);
    }

    public void popToFragment(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        supportDelegate.a0(toFragment, targetFragmentClass, includeTargetFragment);
    }

    public final h_2 supportDelegate;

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
    public void a(Runnable action) {
        supportDelegate.a(action);
    }

    @Override
    public boolean b() {
        return supportDelegate.b();
    }

    @Override
    public d_2 c() {
        return supportDelegate.c();
    }

    @Override
    public f_2 d() { return supportDelegate.d(); }

    @Override
    public final boolean e() {
        return supportDelegate.e();
    }

    @Override
    public void k(Bundle args) {
        supportDelegate.k(args);
    }

    @Override
    public h_2 l() {
        return supportDelegate;
    }

    @Override
    public void n(Bundle newState) {
        supportDelegate.n(newState);
    }

    @Override
    public void p() {
        supportDelegate.p();
    }

    @Override
    public void r(@Nullable Bundle arguments) {
        supportDelegate.r(arguments);
    }

    @Override
    public void s() {
        supportDelegate.s();
    }

    @Override
    public void x(int requestCode, int resultCode, Bundle data) {
        supportDelegate.x(requestCode, resultCode, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        supportDelegate.m(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        supportDelegate.A(activity);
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
        return supportDelegate.U(transit, enter, nextAnim);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportDelegate.h(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return supportDelegate.P(transit, enter, nextAnim);
    }

    @Override
    public void onDestroy() {
        supportDelegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        supportDelegate.v();
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        supportDelegate.q(hidden);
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
        supportDelegate.g(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        supportDelegate.j(isVisibleToUser);

    }

}
