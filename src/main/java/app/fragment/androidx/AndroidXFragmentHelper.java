package app.fragment.androidx;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui.base.BaseSupportActivity;

import c.b.a.a.a_2;
import c.b.a.a.f_2;
import c.b.a.a.j_2;
import c.b.a.a.r.d_2;

import com.android.m.fragmentation.ISupportFragment;

import java.util.List;

public class AndroidXFragmentHelper implements a_2 {
    public static final String TAG_PREFIX = "#FragmentTag#";
    public static final String ROOT_ID_KEY = "_root_id";
    public static final String FRAGMENT_TAG_KEY = "_fragment_tag";

    public final BaseSupportActivity activity;
    public final FragmentManager fragmentManager;
    public int containerId;

    public int tagCounter;

    public AndroidXFragmentHelper(BaseSupportActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    private boolean isBackHandled(ISupportFragment fragment) {
        if (fragment == null) return false;
        if (fragment.b()) return true;
        return isBackHandled((ISupportFragment) ((Fragment) fragment).getParentFragment());
    }

    private String nextFragmentTag() {
        return TAG_PREFIX + (tagCounter++);
    }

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
    public boolean z() {
        return false;
    }

    @Override
    public boolean B(boolean log) {
        return false;
    }

    @Override
    public int x() {
        return 0;
    }

    @Override
    public void b() {
        activity.finishActivity();
    }

    @Override
    public f_2 d() {
        return new AndroidXTransactor(
                activity.getSupportFragmentManager(),
                containerId,
                getTopFragment(),
                nextFragmentTag()
        );
    }

    @Override
    public void f(ISupportFragment targetFragment) {
        d().f(targetFragment);
    }

    @Override
    public void g(@NonNull Bundle outState) {
        outState.putInt(ROOT_ID_KEY, containerId);
        outState.putInt(FRAGMENT_TAG_KEY, tagCounter);
    }

    @Override
    public void h(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt(ROOT_ID_KEY);
            tagCounter = savedInstanceState.getInt(FRAGMENT_TAG_KEY);
        }
    }

    @Override
    public void l(int containerId, int showPosition, ISupportFragment... tos) {
        FragmentManagerHelper.loadMultiple(fragmentManager, containerId, showPosition, tos);
    }

    @Override
    public void o(ISupportFragment toFragment, int requestCode) {
        f(toFragment);
    }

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
    public void A(boolean debug) {

    }

    @Override
    public void pop() {
        fragmentManager.popBackStack();
    }

    @Override
    public void t(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentManagerHelper.showHide(fragmentManager, showFragment, hideFragment);
    }

    @Override
    public void w(int containerId, @NonNull ISupportFragment toFragment) {
        this.containerId = containerId;
        d().c(this.containerId, toFragment);
    }

    @Override
    public void a(Runnable runnable) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public d_2 c() {
        return null;
    }

    @Override
    public void u(d_2 animatorHandler) {

    }

    @Override
    public d_2 i() {
        return null;
    }

    @Override
    public j_2 C() {
        return null;
    }

    @Override
    public void y(@Nullable Bundle savedInstanceState) {

    }
}
