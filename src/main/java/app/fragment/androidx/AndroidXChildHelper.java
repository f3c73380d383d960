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

import c.b.a.a.a_2;
import c.b.a.a.b_2;
import c.b.a.a.e_2;
import c.b.a.a.f_2;
import c.b.a.a.h_2;
import c.b.a.a.i_2;
import c.b.a.a.k_2;
import c.b.a.a.q;
import c.b.a.a.r.d_2;

import com.android.m.fragmentation.ISupportFragment;

import java.util.List;

public class AndroidXChildHelper implements h_2 {
    public final ISupportFragment fragment;
    public FragmentManager childFragmentManager;
    public FragmentActivity supportActivity;
    public boolean hasResumed;

    public AndroidXChildHelper(ISupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void A(Activity activity) {
        childFragmentManager = ((Fragment) fragment).getChildFragmentManager();
        supportActivity = (FragmentActivity) activity;
    }

    @Override
    public FragmentActivity getActivity() {
        return supportActivity;
    }

    @Override
    public void l(int containerId, int showPosition, ISupportFragment... tos) {
        FragmentManagerHelper.loadMultiple(childFragmentManager, containerId, showPosition, tos);
    }

    @Override
    public void onPause() {
        fragment.p();
    }

    @Override
    public void onResume() {
        fragment.s();
        if (!hasResumed && !((Fragment) fragment).isHidden()) {
            fragment.r(null);
            fragment.n(null);
            hasResumed = true;
        }
    }

    @Override
    public void pop() {
        Fragment parentFragment = ((Fragment) fragment).getParentFragment();
        if (parentFragment != null) {
            parentFragment.getChildFragmentManager().popBackStack();
        }
    }

    @Override
    public void t(ISupportFragment showFragment, @Nullable ISupportFragment hideFragment) {
        FragmentManagerHelper.showHide(childFragmentManager, showFragment, hideFragment);
    }

    @Override
    public void G(ISupportFragment targetFragment) {
        t(targetFragment, null);
    }

    @Override
    public void C(q listener) {

    }

    @Override
    public q N() {
        return null;
    }

    @Override
    public k_2 E() {
        return null;
    }

    @Override
    public b_2 S() {
        return null;
    }

    @Override
    public long H() {
        return 0;
    }

    @Override
    public long X() {
        return 0;
    }

    @Override
    public b_2.c_2 W() {
        return null;
    }

    @Override
    public boolean K() {
        return false;
    }

    @Override
    public void Y(boolean enabled) {

    }

    @Override
    public void b0(int resultCode, Bundle bundle) {

    }

    @Override
    public void Q(ISupportFragment fragment, int resultCode) {

    }

    @Override
    public void a0(ISupportFragment targetFragment, Class<?> fragmentClass, boolean addToBackStack) {

    }

    @Override
    public void z(Class<?> fragmentClass, boolean addToBackStack) {

    }

    @Override
    public void o(ISupportFragment targetFragment, int flags) {

    }

    @Override
    public void j(boolean isVisible) {

    }

    @Override
    public void g(Bundle outState) {

    }

    @Override
    public void x(int requestCode, int resultCode, Bundle data) {

    }

    @Override
    public void h(@Nullable Bundle args) {

    }

    @Override
    public void k(Bundle args) {

    }

    @Override
    public void n(Bundle result) {

    }

    @Override
    public void m(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void f(ISupportFragment fragment) {

    }

    @Override
    public void Z(ISupportFragment fragment) {

    }

    @Override
    public Bundle O() {
        return null;
    }

    @Override
    public int T() {
        return 0;
    }

    @Override
    public void v() {

    }

    @Override
    public f_2 d() {
        return new f_2() {
            @Override
            public void b(ISupportFragment targetFragment) {
                Fragment parentFragment = ((Fragment) AndroidXChildHelper.this.fragment).getParentFragment();
                if (parentFragment == null) return;
                FragmentManager parentFragmentManager = parentFragment.getChildFragmentManager();
                FragmentTransaction transaction = parentFragmentManager.beginTransaction();
                int targetContainerId = FragmentManagerHelper.getContainerId((Fragment) AndroidXChildHelper.this.fragment);
                if (targetContainerId != 0) {

                    transaction.hide((Fragment) AndroidXChildHelper.this.fragment);
                    transaction.setMaxLifecycle((Fragment) AndroidXChildHelper.this.fragment, Lifecycle.State.STARTED);

                    transaction.add(targetContainerId, (Fragment) targetFragment)
                            .addToBackStack(null).commitAllowingStateLoss();
                }
            }

            @Override
            public void d(int containerId, ISupportFragment targetFragment, boolean backToStack, boolean showAnim) {

            }

            @Override
            public void h(ISupportFragment targetFragment, boolean addToBackStack) {

            }

            @Override
            public f_2 j(String tag) {
                return this;
            }

            @Override
            public void c(int containerId, ISupportFragment targetFragment) {

            }

            @Override
            public void e(String targetFragmentNameToPop, boolean includeTarget, Runnable afterPopTransactionRunnable, int popAnim) {

            }

            @Override
            public void g(String targetFragmentNameToPop, boolean includeTarget, Runnable afterPopTransactionRunnable, int popAnim) {

            }

            @Override
            public f_2 i(int enter, int exit, int popEnter, int popExit) {
                return this;
            }

            @Override
            public void f(ISupportFragment targetFragment) {

            }

            @Override
            public void k(ISupportFragment targetFragment, int flags) {

            }
        };
    }

    @Override
    public boolean e() {
        return ((Fragment) fragment).isVisible() && ((Fragment) fragment).isResumed();
    }

    @Override
    public void M(int containerId, ISupportFragment targetFragment, boolean addToBackStack, boolean showAnim) {
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        List<Fragment> fragments = childFragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.add(containerId, (Fragment) targetFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void u(d_2 animatorHandler) {

    }

    @Override
    public d_2 c() {
        return null;
    }

    @Override
    public d_2 I() {
        return null;
    }

    @Override
    public void B(d_2 animatorListener) {

    }

    @Override
    public void F(Bundle savedInstanceState) {

    }

    @Override
    public void p() {

    }

    @Override
    public void r(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void J() {

    }

    @Override
    public void D(View rootView) {

    }

    @Override
    public void L(View rootView) {

    }

    @Override
    public void s() {

    }

    @Override
    public void q(boolean isHidden) {

    }

    @Override
    public boolean b() {
        return false;
    }

    @Override
    public void a(Runnable runnable) {

    }

    @Override
    public Animator U(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public Animation P(int transit, boolean enter, int nextAnim) {
        return null;
    }

    @Override
    public d_2 i() {
        return null;
    }

    @Override
    public void V(ISupportFragment targetFragment, boolean enter) {

    }

    @Override
    public void R(e_2 listener) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void w(int containerId, ISupportFragment targetFragment) {
        M(containerId, targetFragment, false, false);
    }

    @Override
    public void y() {
        FragmentActivity activity = ((Fragment) fragment).getActivity();
        if (!(activity instanceof i_2)) return;
        a_2 supportHelper = ((i_2) activity).l();
        if (supportHelper == null) return;
        supportHelper.pop();
    }
}
