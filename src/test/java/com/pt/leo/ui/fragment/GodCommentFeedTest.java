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

/** The god-comment chart opened from a god comment's badge (its level tabs, the chosen level's posts from the stand-in) and from Discover's chart button (the server's levels from the second opening on). */
@RunWith(RobolectricTestRunner.class)
public class GodCommentFeedTest {
    @Test
    public void levelTabsAndTheChosenLevelsPosts() throws Exception {
        NavigationHelper.openGodCommentsByType(RuntimeEnvironment.getApplication(), 2);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GodCommentFeedActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(GodCommentFeedActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GodCommentFeedFragment page = (GodCommentFeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(3, page.tabInfos.size());
        assertEquals(0, page.getInitialTab());
        TestLogin.await(() -> page.tabInfos.get(0).fragment instanceof GodCommentFeedFragment2
                && ((GodCommentFeedFragment2) page.tabInfos.get(0).fragment).getFeedRepo() != null
                && !((GodCommentFeedFragment2) page.tabInfos.get(0).fragment).getFeedRepo().getItems().isEmpty()
                && ((GodCommentFeedFragment2) page.tabInfos.get(0).fragment).getFeedRepo().getItems().get(0).rank > 0); // ranked when the list is built
        List<String> ids = new ArrayList<>();
        for (FeedItem item : ((GodCommentFeedFragment2) page.tabInfos.get(0).fragment).getFeedRepo().getItems()) ids.add(item.id);
        assertEquals(Arrays.asList("p1"), ids);
        assertEquals(1, ((GodCommentFeedFragment2) page.tabInfos.get(0).fragment).getFeedRepo().getItems().get(0).rank);
    }

    /** Discover's chart button tapped: the chart it opens */
    static GodCommentFeedFragment openFromDiscover(DiscoveryTabFragment discover) {
        discover.chartButton.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentActivity activity = Robolectric.buildActivity(GodCommentFeedActivity.class, started).setup().visible().get();
        return (GodCommentFeedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void secondOpeningShowsTheServersLevels() throws Exception {
        DiscoveryTabFragment discover = SeriesAndHotListTest.discover();
        GodCommentFeedFragment first = openFromDiscover(discover);
        assertEquals(3, first.tabLayout.getTabLayout().getTabCount()); // the preset levels 2, 4, 6 until the server has answered
        TestLogin.await(() -> first.viewModel.getGodCommentFeedInfos().size() == 2);
        TabLayout tabs = openFromDiscover(discover).tabLayout.getTabLayout();
        assertEquals(2, tabs.getTabCount()); // the levels the stand-in's comments hold
        assertEquals("二级神评", tabs.getTabAt(0).getText());
        assertEquals("四级神评", tabs.getTabAt(1).getText());
    }
}
