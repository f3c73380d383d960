/*
 * Calls DeepLinkActivity.route on parsed links and inspects the intent it returns. Main-screen
 * links target MainActivity and keep the link as data. Page links carry a fragment class name in
 * LinkPageActivity.EXTRA_FRAGMENT and a bundle in EXTRA_ARGS. Links that match no route give null.
 * A second test opens MainActivity with one home link, delivers another as a new intent and waits
 * for the selected top tab to change.
 */
package app.ui.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import app.navigation.NavigationHelper;

import com.google.android.material.tabs.TabLayout;
import com.pt.leo.TestLogin;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.fragment.ContentFeedFragment;
import com.pt.leo.ui.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The link router: the pages NavigationHelper's leo://ui links open, with their arguments; other links open nothing; a second home link switches the open main screen's top tab. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouteTest {
    /**
     * route needs a context; the application context is used.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Returns null for a link that matches no route, so page and args are used only on links that
     * do match.
     */
    private Intent route(String link) {
        return DeepLinkActivity.route(context, Uri.parse(link));
    }

    private String page(String link) {
        return route(link).getStringExtra(LinkPageActivity.EXTRA_FRAGMENT);
    }

    private Bundle args(String link) {
        return route(link).getBundleExtra(LinkPageActivity.EXTRA_ARGS);
    }

    @Test
    public void routes() throws Exception {
        // Four main-screen links, one with a query and one with a nested path.
        for (String tab : new String[]{"home/recommend?tagId=3", "discovery/discovery_my_follow_topic", "message", "my"}) {
            Intent main = route("leo://ui/main/" + tab);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // The whole link travels as intent data for MainActivity to read.
            assertEquals("leo://ui/main/" + tab, main.getDataString());
        }
        assertEquals("com.pt.leo.ui.fragment.TopicDetailRootFragment", page("leo://ui/topic/detail/t1?source=feed_item"));
        // The full link, query included, is passed under raw_uri.
        assertEquals("leo://ui/topic/detail/t1?source=feed_item", args("leo://ui/topic/detail/t1?source=feed_item").getString("raw_uri"));
        assertEquals("com.pt.leo.ui.fragment.UserInfoFragment", page("leo://ui/user/profile/u1/comment"));
        // The profile suffix picks the page index: content 0, comment 1, favorite 3.
        assertEquals(1, args("leo://ui/user/profile/u1/comment").getInt("param_page_index"));
        assertEquals(3, args("leo://ui/user/profile/u1/favorite").getInt("param_page_index"));
        assertEquals(0, args("leo://ui/user/profile/u1/content").getInt("param_page_index"));
        assertEquals("u2", args("leo://ui/user/fans/u2").getString("userId"));
        // The fans page receives the user id and the endpoint of the fans list.
        assertEquals("/cloud/web-service/follow/getFans", args("leo://ui/user/fans/u2").getString("param_url"));
        assertEquals("app.feed.UserFollowTabsFragment", page("leo://ui/user/follow/u2"));
        // A topic link without an id gives null.
        assertNull(route("leo://ui/topic/detail"));
        // An unknown profile subpath gives null.
        assertNull(route("leo://ui/user/settings/u1"));
        // A link with another scheme and host gives null.
        assertNull(route("http://web.example/topic/detail/t1"));

        // NavigationHelper's links reach the router through its intent filter
        TestLogin.loginAs("u3");
        // Opening the fans page starts an activity, and the shadow application captures its
        // intent.
        NavigationHelper.openFansPage(context, "u1");
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("leo://ui/user/fans/u1", sent.getDataString());
        // Resolving the sent intent through the package manager reaches DeepLinkActivity.
        assertEquals(DeepLinkActivity.class.getName(), context.getPackageManager().resolveActivity(sent, 0).activityInfo.name);
    }

    /**
     * Returns null until the home fragment and its tabs exist, so await can poll it from the
     * start.
     */
    private static String homeTopTab(MainActivity main) {
        // MainFragment is the fragment in R.id.container.
        MainFragment mainFragment = (MainFragment) main.getSupportFragmentManager().findFragmentById(com.pt.leo.R.id.container);
        ContentFeedFragment home = mainFragment.findChildFragment(ContentFeedFragment.class);
        if (home == null || home.tabLayout == null || home.tabLayout.getTabLayout().getTabCount() == 0) return null;
        TabLayout tabs = home.tabLayout.getTabLayout();
        // String.valueOf turns a tab without text into "null", which never equals an expected
        // title.
        return String.valueOf(tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }

    @Test
    public void secondHomeLinkSelectsItsTopTab() throws Exception {
        // setup creates, starts and resumes the activity with the first home link.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, route("leo://ui/main/home/article")).setup();
        // Polls until the selected top tab shows the expected title.
        TestLogin.await(() -> "段子".equals(homeTopTab(main.get())));
        main.newIntent(route("leo://ui/main/home/recommend")); // the main screen is open: the link comes as a new intent
        // The second link has to change the selection on the same open screen.
        TestLogin.await(() -> "推荐".equals(homeTopTab(main.get())));
    }
}
