/*
 * Base fragment for a tabbed pager: subclasses supply the tab list, initial tab and swipe flag,
 * and onViewCreated passes them to the tab layout. It also carries child fragments across state
 * loss. onSaveInstanceState stores each created child fragment under its tag, and
 * onViewStateRestored puts them back onto the matching tab infos. Because the view is created
 * before its state is restored, tabInfos is already filled when the restore runs.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.base.BaseFragment;
import app.util.Logger;

import com.pt.leo.R;
import com.pt.leo.ui.common.PagerTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PagerTabFragment extends BaseFragment {
  public PagerTabLayout tabLayout;
  /**
   * Stays empty until onViewCreated, so selectTab before then does nothing.
   */
  public List<FragmentInfo> tabInfos = new ArrayList<>();
  Bundle savedState;
  public static final String TAG = "PagerTabFragment";

  public List<FragmentInfo> createTabInfos() {
    return Collections.emptyList();
  }

  public int getInitialTab() {
    return 0;
  }

  public boolean isSwipeEnabled() {
    return true;
  }

  /**
   * Keys written here are read by the tab fragments; for example buildArgs("/x", true, false,
   * true) enables refresh and requires login.
   */
  public Bundle buildArgs(String url, boolean refresh, boolean fabListRefresh, boolean needLogin) {
    Bundle args = new Bundle();
    args.putString("param_url", url);
    args.putBoolean("enable_refresh", refresh);
    args.putBoolean("enable_fab_refresh", fabListRefresh);
    args.putBoolean("need_login", needLogin);
    return args;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (tabLayout != null) {
      tabLayout.release();
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (tabInfos == null) return;
    for (FragmentInfo info : tabInfos) {
      // Tabs never opened have no fragment and are not saved; restore then sets their fragment to
      // null.
      if (info.fragment == null) {
        continue;
      }
      // Each fragment is stored under its tag, so two tabs with the same tag would overwrite each
      // other in outState.
      getChildFragmentManager().putFragment(outState, info.tag, info.fragment);
    }
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    tabLayout = getRootView().findViewById(R.id.tab_layout);
    List<FragmentInfo> infos = createTabInfos();
    if (infos == null || infos.isEmpty()) {
      // An empty list leaves tabLayout without setup, so selectTab does nothing.
      tabInfos = Collections.emptyList();
      return;
    }
    tabInfos = infos;
    tabLayout.setup(getChildFragmentManager(), infos, getInitialTab(), isSwipeEnabled());
  }

  @Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // Kept in a field so restoreChildFragments can also be called later without arguments.
    savedState = savedInstanceState;
    restoreChildFragments();
  }

  // Re-attaches the child fragments stored in onSaveInstanceState to their tab infos.
  public void restoreChildFragments() {
    Logger.i(TAG, "restore fragment info");
    if (savedState == null) {
      Logger.i(TAG, "saveState is NULL");
      return;
    }
    if(tabInfos == null || tabInfos.isEmpty()){
      Logger.i(TAG, "fragment info is empty");
      return;
    }
    for (FragmentInfo info : tabInfos) {
      try {
        // getFragment throws when a saved fragment can no longer be found; the catch logs it so
        // the remaining tabs are still restored.
        info.fragment = getChildFragmentManager().getFragment(savedState, info.tag);
        if (info.fragment != null) {
          Logger.d(TAG, "find fragment, info:" + info.tag);
        }
      } catch (Exception e) {
        Logger.e(TAG, e);
      }
    }
  }

  @Override public int getLayoutResId() {
    return R.layout.fragment_pager_tab;
  }

  public void selectTab(int index) {
    // Out-of-range indexes are ignored, so a parsed index beyond the tab count leaves the current
    // tab unchanged.
    if (index < 0 || index >= tabInfos.size()) return;
    tabLayout.setCurrentItem(index);
  }

}
