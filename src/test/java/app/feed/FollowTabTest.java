/*
 * Drives TabFollowFragment through three states inside Host, an activity that loads the tab into
 * activity_main's container with a follow-feed URL and tag "1". Logged out, the tab shows
 * TabUnLoginRecommendFragment with two series for tab "0", and the series link must start
 * AllRelatedVideosFeedActivity. After loginByThird the tab shows RecommendFollowFragment with
 * three users and three topics. After a suggested user is followed, it shows
 * FollowFeedListFragment holding only u1's items. Each switch is awaited, because the tab swaps
 * its child fragment on its own. The await and count helpers are package-visible and are also used
 * by FollowedTopicsTest.
 */
package app.feed;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.feed.item.FollowTopicModel;
import app.feed.item.ListItem;
import app.feed.item.ProfileItem;
import app.ui.base.BaseActivity;

import com.pt.leo.TestLogin;
import com.pt.leo.R;
import com.pt.leo.data.video.AllRelatedVideosRepository;
import com.pt.leo.ui.activity.AllRelatedVideosFeedActivity;
import com.pt.leo.repository.newRepository.UserSelfRepository;
import com.pt.leo.ui.fragment.FollowFeedListFragment;
import com.pt.leo.ui.fragment.TabUnLoginRecommendFragment;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The follow tab: logged out the video series (全部合集 opens the all-series page), logged in without follows the suggestions, then (a suggested user followed) the follow feed. */
@RunWith(RobolectricTestRunner.class)
public class FollowTabTest {

    public static class Host extends BaseActivity {
        /**
         * The tab is created together with Host, so the test can reach it through host.tab.
         */
        final TabFollowFragment tab = new TabFollowFragment();

        @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            Bundle args = new Bundle();
            args.putString("param_url", "/content/followedContent");
            args.putString("tagId", "1");
            tab.setArguments(args);
            loadRootFragment(R.id.container, tab);
        }
    }

    static void await(Callable<Boolean> done) throws Exception {
        TestLogin.await(done, 50); // delayed reloads come due
    }

    static int count(List<ListItem> items, Class<?> type) {
        int n = 0;
        // isInstance also counts subclasses of the given type.
        for (ListItem item : items) if (type.isInstance(item)) n++;
        return n;
    }

    @Test
    public void loggedOutSeriesThenSuggestionsThenFollowFeed() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TabFollowFragment tab = host.tab;
        // Both conditions must hold: the logged-out fragment is in place, and the series
        // repository for tab "0" holds its two items.
        await(() -> tab.findChildFragment(TabUnLoginRecommendFragment.class) != null
                && AllRelatedVideosRepository.forTab("0").getItems().size() == 2);
        // The link text exists only after the series header is bound, so it is awaited before the
        // click.
        await(() -> RecommendFollowTest.named(host.getWindow().getDecorView(), "全部合集") != null);
        RecommendFollowTest.named(host.getWindow().getDecorView(), "全部合集").performClick(); // the series header's link
        assertEquals(AllRelatedVideosFeedActivity.class.getName(),
                Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // Signing in is all it takes to move the tab to its suggestions. The test does not call
        // the tab.
        UserSelfRepository.loginByThird("lists-open-id", "access", "wechat", "列表测试").blockingGet();
        await(() -> tab.findChildFragment(RecommendFollowFragment.class) != null);
        RecommendFollowFragment suggestions = tab.findChildFragment(RecommendFollowFragment.class);
        // The view model and its list appear after the fragment does, so each is null-checked and
        // the wait can keep polling.
        await(() -> suggestions.followViewModel != null
                && suggestions.followViewModel.getDataSource().getItemsLiveData().getValue() != null
                && count(suggestions.followViewModel.getDataSource().getItemsLiveData().getValue(), ProfileItem.class) == 3);
        assertEquals(3, count(suggestions.followViewModel.getDataSource().getItemsLiveData().getValue(), FollowTopicModel.class));

        View user = RecommendFollowTest.named(host.getWindow().getDecorView(), "小乐"); // follow u1 from its suggestion row
        while (user.findViewById(R.id.follow_button) == null) user = (View) user.getParent();
        user.findViewById(R.id.follow_button).performClick();
        await(() -> tab.findChildFragment(FollowFeedListFragment.class) != null);
        FollowFeedListFragment feed = tab.findChildFragment(FollowFeedListFragment.class);
        await(() -> feed.getFeedRepo() != null && !feed.getFeedRepo().getItems().isEmpty());
        // Every item in the feed must be by u1, the only user followed.
        for (com.pt.leo.api.model.FeedItem item : feed.getFeedRepo().getItems()) assertEquals("u1", item.author.userId);
    }
}
