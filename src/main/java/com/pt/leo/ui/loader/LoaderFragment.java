/*
 * Lazily inflates a loader layout from a view stub, binds it to a DataSource built by the
 * subclass, and starts loading. When the arguments ask for login, it instead switches between that
 * loader and an inflated login hint as the observed user changes. onCreate reads the url and
 * flags, and onLazyInitView picks which view to show. showLoader then inflates the layout,
 * registers the state listener, runs the onLoaderLayoutBound hook and loads data. The DataSource
 * is created once and shared by loadData and refreshData.
 */
package com.pt.leo.ui.loader;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import app.navigation.NavigationHelper;
import app.ui.base.BaseFragment;
import app.feed.loader.DataSource;
import app.util.Logger;
import app.quickreply.CommentViewModel;
import com.pt.leo.R;

import java.util.Map;

public abstract class LoaderFragment extends BaseFragment {

  public static final String TAG = "LoaderFragment";

  @BindView(R.id.loader_view_stub)
  @Nullable
  public ViewStub mLoaderLayoutStub;
  @BindView(R.id.loader)
  @Nullable
  public LoaderLayout mLoaderLayout;
  @BindView(R.id.login_hint_stub)
  @Nullable
  public ViewStub mLoginHintViewStub;
  public DataSource loader;
  /**
   * Stays empty unless the arguments carry "param_url"; onCreate also passes it to setPageName.
   */
  public String url = "";
  // 是否需要登录后才显示内容
  public boolean needLogin = false;
  /**
   * Although the field starts false, onCreate sets it to true whenever arguments exist but lack
   * "enable_refresh".
   */
  public boolean enableRefresh = false;
  public View loginHintView;
  public Map<String, String> extraParams;

  public void hideLoader() {
    if (mLoaderLayout != null) {
      mLoaderLayout.setVisibility(View.GONE);
    }
  }

  public void hideLoginHint() {
    if (loginHintView != null) {
      loginHintView.setVisibility(View.GONE);
    }
  }

  /** 确保加载好骨架布局 */
  public void ensureLoaderLayout() {
    setupLoaderLayout(true);
  }

  public void setupLoaderLayout(boolean initLoad) {
    // The stub is inflated only once, because afterwards mLoaderLayout is non-null; later calls
    // still re-register the listener and rerun the hook.
    if (mLoaderLayout == null && mLoaderLayoutStub != null) {
      View rootView = mLoaderLayoutStub.inflate();
      mLoaderLayout = (LoaderLayout) rootView.findViewById(R.id.loader);
    }
    if (mLoaderLayout != null) {
      mLoaderLayout.setStateListener(this::onLoaderStateChanged);
      onLoaderLayoutBound(mLoaderLayout);

      if (initLoad) {
        loadData();
      }
    }
  }

  public void onLoaderStateChanged(int oldState, int newState) {}

  public abstract DataSource createLoader();

  public void refreshData() {
    // Created lazily here and in loadData, so whichever runs first builds the single DataSource
    // both reuse.
    if (loader == null) {
      loader = createLoader();
    }
    if (mLoaderLayout != null) {
      mLoaderLayout.bindLoader(loader, getViewLifecycleOwner());
      mLoaderLayout.requestData(true);
    }
  }

  public void showLoader() {
    // Passes initLoad as true, so every call triggers a fresh loadData, not only the first.
    ensureLoaderLayout();
    if (mLoaderLayout != null) {
      mLoaderLayout.setVisibility(View.VISIBLE);
    }
  }

  public void showLoginHint() {
    if (loginHintView == null && mLoginHintViewStub != null) {
      loginHintView = mLoginHintViewStub.inflate();
    }
    if (loginHintView != null) {
      loginHintView.setVisibility(View.VISIBLE);
      View btnGoLogin = loginHintView.findViewById(R.id.btn_go_login);
      btnGoLogin.setOnClickListener(v -> NavigationHelper.openLogin(getContext()));
    }
  }

  public void loadData() {
    if (loader == null) {
      loader = createLoader();
    }
    if (mLoaderLayout != null) {
      // 绑定数据源
      mLoaderLayout.bindLoader(loader, getViewLifecycleOwner());

      mLoaderLayout.loadData();
    }
  }

  public void onLoaderLayoutBound(@NonNull LoaderLayout loaderLayout) {}

  /** The list view is going away. */
  public void onLoaderDestroyed() {}

  /** The page is going away for good. */
  public void onLoaderReleased() {}

  @Override
  public void onDestroyView() {
    // The hook runs before the base class tears down the view, while bound views are still set.
    onLoaderDestroyed();
    super.onDestroyView();
  }

  @Override
  public void onDestroy() {
    onLoaderReleased();
    super.onDestroy();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.leo_fragment_loader_list;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = this.getArguments();
    if (arguments != null) {
      url = arguments.getString("param_url", "");
      needLogin = arguments.getBoolean("need_login", false);
      // Defaults to true here, unlike the field's false, so only an explicit false turns refresh
      // off.
      enableRefresh = arguments.getBoolean("enable_refresh", true);
      setPageName(url);
    }
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    Logger.debug(TAG + " onLazyInitView: " + url);
    if (needLogin) {
      // Observed against the fragment's lifecycle; each emission with a user hides the hint and
      // reloads through showLoader, while a null user shows the hint and hides the loader.
      CommentViewModel.of(this).getUserLiveData().observe(
          this,
          user -> {
            if (user != null) {
              hideLoginHint();
              showLoader();
            } else {
              showLoginHint();
              hideLoader();
            }
          });
    } else {
      showLoader();
    }
  }
}
