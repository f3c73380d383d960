/*
 * Abstract fragment that reads a URL and login and refresh flags from its arguments, then on lazy
 * init either shows the paged content at once or, when login is required, switches between a login
 * hint and the content as the observed user changes. The content layout is inflated from a stub
 * only once. On that first inflation the subclass hook runs, then loader and adapter from the
 * subclass factories are wired into the layout, and loader state changes go to
 * onLoaderStateChanged. The public helpers pass through to the layout and do nothing before it
 * exists.
 */
package com.pt.leo.ui.paging;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pt.leo.NavigationHelper;
import com.pt.leo.R;
import app.ui.base.BaseFragment;
import com.pt.leo.ui.loader.LoaderState;
import app.util.Logger;
import com.pt.leo.viewmodel.UserViewModel;

public abstract class PagingLoaderFragment extends BaseFragment {

    private static final String TAG = "PagingLoaderFragment";
    @Nullable
    @BindView(R.id.loader_layout_stub)
    ViewStub mLoaderLayoutStub;
    @Nullable
    @BindView(R.id.loader_layout)
    protected PagingLoaderRefreshLayout mLoaderLayout;

    protected ItemViewModelPagingAdapter mUIItemPagingAdapter;
    protected PagingLoader mPagingLoader;
    protected String mUrl = "";
    protected boolean mEnableLoginVerify = false;
    protected boolean mEnableRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mUrl = arg.getString("param_url", "");
            mEnableLoginVerify = arg.getBoolean("need_login", false);
            // With arguments present but no key, refresh defaults to true, unlike the field's
            // false value that holds when there are no arguments at all.
            mEnableRefresh = arg.getBoolean("enable_refresh", true);
            setPageName(mUrl);
        }
    }

    @Override
    protected int getRootLayoutRes() {
        return R.layout.fragment_paging_loader;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        Logger.d(TAG + " onLazyInitView: " + mUrl);
        if (mEnableLoginVerify) {
            // Runs again on each user change; hideContent only hides the layout, so after a logout
            // and login the existing layout and loader are shown again, not rebuilt.
            UserViewModel.get(this).getUser().observe(this, user -> {
                if (user != null) {
                    hideLoginHint();
                    showContent();
                } else {
                    showLoginHint();
                    hideContent();
                }
            });
        } else {
            showContent();
        }
    }

    @Nullable
    @BindView(R.id.need_login_viewstub)
    ViewStub mLoginHintViewStub;
    // login hint
    protected View mLoginHintView;

    public void showLoginHint() {
        if (mLoginHintView == null && mLoginHintViewStub != null) {
            mLoginHintView = mLoginHintViewStub.inflate();
        }
        mLoginHintView.setVisibility(View.VISIBLE);
        // The click listener is set again on every call and opens the login screen.
        mLoginHintView.findViewById(R.id.login_btn).setOnClickListener(v -> {
            NavigationHelper.startLoginActivity(getContext());
        });
    }

    private void hideLoginHint() {
        if (mLoginHintView != null) {
            mLoginHintView.setVisibility(View.GONE);
        }
    }


    protected void showContent() {
        initLoaderLayout();
        mLoaderLayout.setVisibility(View.VISIBLE);
    }

    protected void hideContent() {
        if (mLoaderLayout != null) {
            mLoaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The null check makes inflation happen once; onInitLoaderLayout runs before startLoadList so
     * subclass setup is done before the layout is given its loader and adapter.
     */
    private void initLoaderLayout() {
        if (mLoaderLayout == null) {
            View root = mLoaderLayoutStub.inflate();
            mLoaderLayout = root.findViewById(R.id.loader_layout);
            onInitLoaderLayout(mLoaderLayout);
            startLoadList();
        }
    }

    protected void startLoadList() {
        // Does nothing before the layout is inflated, and a second call never creates a second
        // loader.
        if (mLoaderLayout != null && mPagingLoader == null) {
            mPagingLoader = createLoader();
            mUIItemPagingAdapter = createMultiTypeAdapter();
            mLoaderLayout.setUp(this, mPagingLoader, mUIItemPagingAdapter);

            // Observed with the fragment as lifecycle owner.
            mPagingLoader.getLoaderState().observe(this, loaderState -> onLoaderStateChanged(loaderState));
        }
    }

    /**
     * No-op hook for subclasses.
     */
    protected void onLoaderStateChanged(LoaderState loaderState) {

    }


    public void showLoading() {
        if (mLoaderLayout != null) {
            mLoaderLayout.showLoading();
        }
    }

    public void showEmptyView(boolean show) {
        if (mLoaderLayout != null) {
            mLoaderLayout.showEmptyView(show);
        }
    }

    /**
     * Returns false until the layout has been inflated.
     */
    public boolean isRefreshing() {
        if (mLoaderLayout != null) {
            return mLoaderLayout.isLayoutInRefreshing();
        }
        return false;
    }


    protected abstract ItemViewModelPagingLoader createLoader();

    protected abstract ItemViewModelPagingAdapter createMultiTypeAdapter();

    protected void onInitLoaderLayout(@NonNull PagingLoaderRefreshLayout loader) {


    }
}
