package app.main.core.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.BaseFragment;

import me.yokeyword.fragmentation.SwipeBackLayout;

/** A page that closes when swiped out from its left edge. */
public abstract class SwipeBackBaseFragment extends BaseFragment {
    private SwipeBackLayout swipeBackLayout;

    /** the layout is made with the page (as fragmentation's SwipeBackFragment does), so listeners can be added in onCreate */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = new SwipeBackLayout(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View content = super.onCreateView(inflater, container, savedInstanceState);
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(inflater.getContext());
        }
        swipeBackLayout.removeAllViews();
        swipeBackLayout.attach(content, () -> {
            if (getParentFragment() != null) {
                pop();
            } else if (getParentFragmentManager().getBackStackEntryCount() > 1) {
                getSupportDelegate().popFromActivity();
            } else {
                requireActivity().finish();
            }
        });
        return swipeBackLayout;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** whether the page may be swiped out */
    public void setSwipeBackEnable(boolean enable) {
        if (swipeBackLayout != null) {
            swipeBackLayout.setEnabled(enable);
        }
    }
}
