/*
 * A tabbed pager of god-comment feeds. The tab list comes from GodCommentFeedViewModel, and each
 * tab is a GodCommentFeedFragment2 given its own api path and type. The "type" string in the
 * fragment's arguments picks the initial tab, and a new bundle can switch tabs later.
 * selectedPosition is kept in step by the page-change listener and by onNewBundle. Visibility
 * events are forwarded to whichever tab is selected.
 */
package com.pt.leo.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import app.feed.FragmentInfo;
import app.feed.GodCommentFeedViewModel;
import app.feed.GodCommentFeedFragment2;
import app.feed.PagerTabFragment;
import app.feed.VisibilityListener;
import app.util.hmac.DisplayUtil;
import app.util.Logger;

import com.pt.leo.R;
import com.pt.leo.ui.data.GodCommentFeedInfo;

import java.util.List;
import java.util.Objects;

public class GodCommentFeedFragment extends PagerTabFragment implements VisibilityListener {
  public static final String TAG = "GodCommentFeedFragment";
  public static final int DEFAULT_POSITION = 0;

  public GodCommentFeedViewModel viewModel;
  public List<GodCommentFeedInfo> feedInfos;
  public int selectedPosition;
  /** the god-comment feed's page, handed to its tabs as their entrance */
  public int feedDetailEntranceType = 15;

  private FragmentInfo createTab(String name, String description, Bundle args, Class<?> clazz) {
    return new FragmentInfo(name, clazz, args, name, description);
  }

  private Bundle createTabArguments(String apiPath, int type) {
    return buildArguments(apiPath, type, false, false);
  }

  /**
   * Tabs are always built with fab refresh and login both off, as createTabArguments passes false
   * for both.
   */
  private Bundle buildArguments(String apiPath, int type, boolean needRefresh, boolean needLogin) {
    Bundle b = new Bundle();
    b.putInt("type", type);
    b.putString("param_url", apiPath);
    b.putBoolean("enable_fab_refresh", needRefresh);
    b.putBoolean("need_login", needLogin);
    b.putInt("feedDetailEntranceType", feedDetailEntranceType);
    return b;
  }

  /**
   * Type 0 means no request and maps to DEFAULT_POSITION. Otherwise the first index with a
   * matching type is returned. With types [3, 7, 9], type 7 gives 1, and an unknown type 5 falls
   * back to 0.
   */
  private int findPositionForType(int type) {
    if (type == 0) {
      return DEFAULT_POSITION;
    }
    for (int i = 0; i < feedInfos.size(); i++) {
      GodCommentFeedInfo data = feedInfos.get(i);
      if (data.type == type) {
        return i;
      }
    }
    return DEFAULT_POSITION;
  }

  private List<FragmentInfo> buildTabs() {
    // Caches the view model's list so that findPositionForType can search it later. A tab is
    // appended to the inherited tabInfos for each entry, and that same list is returned.
    feedInfos = viewModel.getGodCommentFeedInfos();
    for (GodCommentFeedInfo data : feedInfos) {
      FragmentInfo tabInfo = createTab(
          data.name,
          null,
          createTabArguments(data.url, data.type),
          GodCommentFeedFragment2.class
      );
      tabInfos.add(tabInfo);
    }
    return tabInfos;
  }

  @Override
  public List<FragmentInfo> createTabInfos() {
    return buildTabs();
  }

  @Override
  public int getInitialTab() {
    return findPositionForType(parseType(getArguments()));
  }

  @Override
  public void onVisibilityChanged(boolean show) {
    Logger.debug(TAG, "scrollToHeader: " + show);
    // The bounds check skips forwarding when no tabs exist or the stored position is out of range.
    // Only tab fragments that implement VisibilityListener receive the event.
    if (selectedPosition >= 0 && selectedPosition < tabInfos.size()) {
      final Fragment fragment = tabInfos.get(selectedPosition).fragment;
      if (fragment instanceof VisibilityListener) {
        ((VisibilityListener) fragment).onVisibilityChanged(show);
      }
    }
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_god_comment_feed;
  }

  @OnClick(R.id.finish)
  public void finish() {
    Objects.requireNonNull(getActivity()).finish();
  }

  @Override
  public void onNewBundle(Bundle arguments) {
    super.onNewBundle(arguments);
    int type = parseType(arguments);
    int previous = selectedPosition;
    int position = findPositionForType(type);
    // selectTab is called only when the target differs from the current tab. selectedPosition is
    // set explicitly as well as through the page listener.
    if (previous != position) {
      selectTab(position);
      selectedPosition = position;
    }
  }

  private int parseType(Bundle arguments) {
    // The value is read as a String and parsed. A missing key, a null value or a non-numeric value
    // yields 0, which becomes DEFAULT_POSITION.
    if (arguments != null && arguments.containsKey("type")) {
      try {
        return Integer.parseInt(arguments.getString("type", null));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return 0;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Obtained in onCreate so that it exists before onViewCreated calls fetchFeedInfo.
    viewModel = ViewModelProviders.of(this).get(GodCommentFeedViewModel.class);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewModel.fetchFeedInfo();
    // The cast assumes the root's parent is a FrameLayout. The top margin equal to the status bar
    // height pushes the content below the status bar.
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
    lp.topMargin = DisplayUtil.getStatusBarHeight(view.getContext());
    tabLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // Tracks swipes and taps so that onVisibilityChanged reaches the tab the user is looking
        // at.
        selectedPosition = position;
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });

    tabLayout.getTabLayout().setTabIndicatorBottomPadding(getResources().getDimensionPixelOffset(R.dimen.leo_4dp));
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
    // Reapplied every time the page becomes visible, so that a colour set by another screen does
    // not remain.
    DisplayUtil.setStatusBarColor(getActivity(), 0, 0);
    DisplayUtil.setDarkStatusBarIcons(getActivity());
  }
}
