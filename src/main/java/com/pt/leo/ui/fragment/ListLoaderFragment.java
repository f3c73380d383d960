/*
 * Shows a list whose loader and item adapter come from subclasses, optionally gated on login.
 * onCreate reads the page URL and the login and refresh flags from the arguments. onLazyInitView
 * then either shows the list at once or observes the user, swapping between a login hint and the
 * list. Both views are inflated lazily from stubs, and the loader is built once.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.navigation.NavigationHelper;
import com.pt.leo.R;
import app.ui.base.BaseFragment;
import com.pt.leo.ui.loader.ListLoaderLayout;
import com.pt.leo.ui.loader.Loader;
import app.util.Logger;
import com.pt.leo.viewmodel.UserViewModel;

import com.drakeet.multitype.MultiTypeAdapter;

public abstract class ListLoaderFragment extends BaseFragment{

    private static final String TAG = "ListLoaderFragment";

    @BindView(R.id.loader_layout_stub)
    @Nullable
    ViewStub mLoaderLayoutStub;

    @BindView(R.id.loader_layout)
    @Nullable
    ListLoaderLayout mLoaderLayout;

    @BindView(R.id.need_login_viewstub)
    @Nullable
    ViewStub mLoginHintViewStub;
    private View mLoginHintView;

    MultiTypeAdapter mMultiTypeAdapter;

    String mUrl = "";

    Loader mLoader;

    boolean mEnableLoginVerify = false;

    boolean mEnableRefresh = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // Refresh defaults to on only when a bundle lacks the key; with no bundle at all the
            // field stays false.
            mUrl = bundle.getString("param_url", "");
            mEnableLoginVerify = bundle.getBoolean("need_login", false);
            mEnableRefresh = bundle.getBoolean("enable_refresh", true);

            setPageName(mUrl);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        Logger.d("ListLoaderFragment onLazyInitView: " + mUrl);
        if(mEnableLoginVerify){
            // Runs on every user change: a logout hides the list but keeps its loader, and a later
            // login shows it again, reusing that loader.
            UserViewModel.get(this).getUser().observe(this, user -> {
                if(user != null){
                    hideLoginHint();

                    showContent();
                }else{
                    showLoginHint();

                    hideContent();
                }
            });
        }else{
            showContent();
        }
    }

    private void showLoginHint(){
        // The hint is inflated from its stub on first show and reused after.
        if(mLoginHintView == null){
            if(mLoginHintViewStub != null){
                mLoginHintView = mLoginHintViewStub.inflate();
            }
        }
        mLoginHintView.setVisibility(View.VISIBLE);
        mLoginHintView.findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.openLogin(getContext());
            }
        });
    }

    private void hideLoginHint(){
        if(mLoginHintView != null){
            mLoginHintView.setVisibility(View.GONE);
        }
    }

    protected void showContent(){
        // The layout must exist first, since startLoadList does nothing while mLoaderLayout is
        // null.
        initLoaderLayout();
        startLoadList();
        mLoaderLayout.setVisibility(View.VISIBLE);
    }

    private void hideContent(){
        if(mLoaderLayout != null){
            mLoaderLayout.setVisibility(View.GONE);
        }
    }

    private void initLoaderLayout(){
        // The layout may already be bound; otherwise it is inflated from the stub and found by id.
        if(mLoaderLayout == null){
            View view = mLoaderLayoutStub.inflate();
            mLoaderLayout = view.findViewById(R.id.loader_layout);
        }
    }

    protected void startLoadList(){
        // Checking mLoader limits the subclass factories and setupLoader to one call, however
        // often showContent runs.
        if(mLoaderLayout != null && mLoader == null){
            mLoader = createLoader();
            mMultiTypeAdapter = createMultiTypeAdapter();

            mLoaderLayout.setupLoader(this, mLoader, mMultiTypeAdapter);
            mLoaderLayout.setRefresh(mEnableRefresh);
        }
    }

    protected abstract Loader createLoader();

    protected abstract MultiTypeAdapter createMultiTypeAdapter();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_loader_list;
    }
}
