/*
 * Drives the god-comment chart screen through two entry points in one Robolectric test. The first
 * is NavigationHelper.openGodCommentsByType with level 2, whose started intent is replayed into a
 * real GodCommentFeedActivity. It checks the preset level tabs and the first tab's loaded, ranked
 * items. The second is Discover's chart button, and the wait on the view model's level infos
 * between the two halves ties them together: the second screen is expected to show one tab per
 * returned level.
 */
package com.pt.leo.ui.fragment;

import com.pt.leo.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.feed.DiscoveryTabFragment;
import app.feed.GodCommentFeedFragment2;
import app.navigation.NavigationHelper;

import com.google.android.material.tabs.TabLayout;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.activity.GodCommentFeedActivity;
import com.pt.leo.ui.activity.SeriesAndHotListTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The god-comment chart opened from a god comment's badge (its preset level tabs, the chosen level's posts from the stand-in), then from Discover's chart button (the server's levels). */
@RunWith(RobolectricTestRunner.class)
public class GodCommentFeedTest {
    @Test
    public void levelTabsAndTheChosenLevelsPosts() throws Exception {
        // Level 2 is passed as the type. The helper only starts an activity, so its intent is read
        // back from the application's shadow and the activity is built by hand.
        NavigationHelper.openGodCommentsByType(RuntimeEnvironment.getApplication(), 2);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GodCommentFeedActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(GodCommentFeedActivity.class, started).setup().get();
        // Idling the main looper lets posted fragment transactions and callbacks run before the
        // container fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        GodCommentFeedFragment page = (GodCommentFeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // This entry point gives three preset level tabs, with the first one selected.
        assertEquals(3, page.tabInfos.size());
        assertEquals(0, page.getInitialTab());
        // The chained checks run in this order because each can still be false while loading: the
        // tab's fragment may not exist yet, its repository may be null, and the item list may be
        // empty. Rank is read only once an item exists.
        TestLogin.await(() -> page.tabInfos.get(0).fragment instanceof GodCommentFeedFragment2
                && ((GodCommentFeedFragment2) page.tabInfos.get(0).fragment).getFeedRepo() != null
                && !((GodCommentFeedFragment2) page.tabInfos.get(0).fragment).getFeedRepo().getItems().isEmpty()
                && ((GodCommentFeedFragment2) page.tabInfos.get(0).fragment).getFeedRepo().getItems().get(0).rank > 0); // ranked when the list is built
        List<String> ids = new ArrayList<>();
        // Item ids are collected in list order, so the expected list checks both content and
        // order.
        for (FeedItem item : ((GodCommentFeedFragment2) page.tabInfos.get(0).fragment).getFeedRepo().getItems()) ids.add(item.id);
        assertEquals(Arrays.asList("p1"), ids);
        // The single item has rank 1, so ranks count from one, not zero.
        assertEquals(1, ((GodCommentFeedFragment2) page.tabInfos.get(0).fragment).getFeedRepo().getItems().get(0).rank);

        TestLogin.await(() -> page.viewModel.getGodCommentFeedInfos().size() == 2); // asked for when it opened
        DiscoveryTabFragment discover = SeriesAndHotListTest.discover();
        discover.chartButton.performClick(); // the second opening, from Discover's chart button: the stand-in's levels
        // The intent started by the chart button is replayed. Unlike the first build, this
        // activity is also made visible before its TabLayout is read.
        FragmentActivity again = Robolectric.buildActivity(GodCommentFeedActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        TabLayout tabs = ((GodCommentFeedFragment) again.getSupportFragmentManager().findFragmentById(R.id.container)).tabLayout.getTabLayout();
        // Two tabs, matching the two level infos awaited above, with titles in the returned order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("二级神评", tabs.getTabAt(0).getText());
        assertEquals("四级神评", tabs.getTabAt(1).getText());
    }
}
