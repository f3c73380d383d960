/*
 * A base for page fragments: it inflates the layout the subclass names, binds its ButterKnife
 * views once the view is created, and unbinds them when the view is destroyed. It also keeps the
 * host context, the root view and a page name. Each time the support delegate reports the page
 * visible, it calls applyStatusBarStyle.
 */
package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** A page fragment: inflates {@link #getLayoutResId()}, binds its views and styles the status bar when shown. */
public abstract class BaseFragment extends BaseSupportFragment {
    public Context hostContext;
    public String pageName;
    private View rootView;
    private Unbinder unbinder;

    public abstract int getLayoutResId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set on attach and never cleared, so it still points to the last host after the fragment
        // is detached.
        hostContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding needs the view returned by onCreateView, so fields bound by ButterKnife stay
        // null until this point.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Set to null so that a second onDestroyView does not unbind again.
            unbinder = null;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        applyStatusBarStyle();
    }

    /** Sets the status bar for this page; called each time the page is shown. */
    public void applyStatusBarStyle() {
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    /** The page's name in statistics. */
    public String getPageTag() {
        // Returns the same value as getPageName, which is null until setPageName is called.
        return pageName;
    }
}
