/*
 * Shows a two-tab pager, a login-gated follow list at index 0 and a discovery list at index 1, and
 * picks which tab is showing from the "raw_uri" argument. onCreate and onNewBundle parse that URI
 * into a tab index through TabIndexParser. currentTab holds the index that getInitialTab hands to
 * the base class's setup, and the page-change listener keeps it in step with swipes. When new
 * arguments arrive, the fragment switches tabs only if the parsed index differs from the visible
 * one.
 */
package app.feed;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.analytics.Analytics;
import app.feed.vertical.VideoAbConfig;
import app.repository.account.UserManager;
import app.util.hmac.DisplayUtil;

import com.android.m.fragmentation.anim.DefaultNoAnimator;
import com.android.m.fragmentation.anim.FragmentAnimator;

import com.pt.leo.R;

import java.util.ArrayList;
import java.util.List;

public class FeedTabsFragment extends PagerTabFragment {
  /**
   * Parsed from the "raw_uri" argument; stays null while no arguments were set.
   */
  private Uri uri;
  /**
   * Index of the visible tab; written by onCreate, onNewBundle and the page-change listener, and
   * read by getInitialTab.
   */
  private int currentTab = TabIndexParser.DISCOVERY_TAB;


  /**
   * Shorthand for a tab that can refresh, has no floating-button refresh and needs no login.
   */
  private FragmentInfo createTab(String title, String url, Class fragmentClass) {
    return createTabInfo(title, url, true, false, false, fragmentClass);
  }

  private FragmentInfo createTabInfo(String title,
                                     String url,
                                     boolean refresh,
                                     boolean fabListRefresh,
                                     boolean needLogin,
                                     Class fragmentClass) {
    Bundle args = buildArgs(url, refresh, fabListRefresh, needLogin);
    // The current user id is captured when the tab is built, so a later account change is not
    // reflected until the tabs are recreated.
    args.putString("userId", UserManager.getInstance().getUserId());
    // The title doubles as the fragment tag, which the base class uses as the key when saving
    // child fragments, so titles must be distinct.
    return new FragmentInfo(title, fragmentClass, args, title);
  }

  public static FeedTabsFragment newInstance(Bundle args) {
    FeedTabsFragment tab = new FeedTabsFragment();
    if (args != null) {
      tab.setArguments(args);
    }
    return tab;
  }

  @Override public FragmentAnimator onCreateFragmentAnimator() {
    return new DefaultNoAnimator();
  }

  private void readUri() {
    Bundle args = getArguments();
    if (args == null) return;
    uri = Uri.parse(args.getString("raw_uri"));
  }

  private int resolveTabIndex() {
    return TabIndexParser.parseTabIndex(uri);
  }


  @Override
  public void onNewBundle(Bundle args) {
    super.onNewBundle(args);
    readUri();
    // Arguments with no URI path leave the index at DISCOVERY_TAB, so a fresh bundle can switch
    // back to discovery.
    int index = resolveTabIndex();
    // Comparing with the listener-tracked index avoids a redundant selectTab when the user already
    // swiped to the target tab.
    if (currentTab != index) {
      selectTab(index);
      currentTab = index;
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    readUri();
    // Set before the view exists so getInitialTab returns the tab requested by the URI when the
    // base class sets up the layout.
    currentTab = resolveTabIndex();
  }

  @Override public List<FragmentInfo> createTabInfos() {
    Resources res = hostContext.getResources();
    List<FragmentInfo> tabInfo = new ArrayList<>();

    // The order of additions must match TabIndexParser: follow at 0, discovery at 1.
    tabInfo.add(createTabInfo(res.getString(R.string.my_follow),
        "/user/myTopic",
        true,
        false,
        true,
        SelfFollowFragment.class));

    tabInfo.add(createTab(res.getString(R.string.discovery), "/topic/topicGroup", DiscoveryTabFragment.class));
    return tabInfo;
  }

  @Override
  public int getInitialTab() {
    return currentTab;
  }


  @Override
  public int getLayoutResId() {
    return R.layout.fragment_feed_tabs;
  }

  @Override
  public boolean isSwipeEnabled() {
    return true;
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (VideoAbConfig.getInstance().isSmallVideo()) {
      DisplayUtil.fitStatusBar(view);
    }

    tabLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        currentTab = position;
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override public void onSupportVisible() {
    super.onSupportVisible();
    // Labels the exposure as "discovery_tab" whichever tab is showing.
    Analytics.logEventWithLabel(hostContext, "main_tab_page_exposure", "discovery_tab");
  }

  public static class TabIndexParser {
    public static final int MY_FOLLOW_TAB = 0;
    public static final int DISCOVERY_TAB = 1;

    /**
     * Reads the third path segment; for example "/a/b/discovery_my_follow_topic" splits into [a,
     * b, discovery_my_follow_topic] and gives 0, while a null URI, fewer than three segments or an
     * unknown name gives DISCOVERY_TAB.
     */
    public static int parseTabIndex(Uri uri) {
      if (uri == null) {
        return DISCOVERY_TAB;
      }
      List<String> paths = uri.getPathSegments();
      if (paths.size() < 3) {
        return DISCOVERY_TAB;
      }
      String moduleName = paths.get(2);
      switch (moduleName) {
        case "discovery_my_follow_topic":
          return MY_FOLLOW_TAB;
        case "discovery_topic":
          return DISCOVERY_TAB;
        default:
          return DISCOVERY_TAB;
      }
    }
  }
}
