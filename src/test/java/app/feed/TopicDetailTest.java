/*
 * Follows a topic tag from the main feed into the topic page and checks its header, its two tabs
 * and its follow action. topicTag searches the view tree depth first for the first shown TextView
 * whose text carries a ClickableSpan. Clicking that span starts an intent, which follow replays
 * through DeepLinkActivity to build the activity that the router launches. ids waits for a tab's
 * repository to fill and lists its item ids in order. RecommendFollowTest reuses follow.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.api.TopicApi;
import app.ui.deeplink.DeepLinkActivity;

import com.google.android.material.tabs.TabLayout;
import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.fragment.TopicDetailRootFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A card's topic tag opens the topic's page: its header, its hot and new tabs; following it raises its fans. */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailTest {

    static TextView topicTag(View view) {
        // The span lookup covers the whole text, from 0 to length, so a tag anywhere in the string
        // counts.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText() instanceof Spanned
                && ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), ClickableSpan.class).length > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = topicTag(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The activity a started link leads to, through the router its intent filter names. */
    static Activity follow(Activity from) {
        Intent link = shadowOf(from).getNextStartedActivity();
        // Asserts that the package manager resolves the link to DeepLinkActivity, so the
        // manifest's intent filter is checked, not only the final page.
        assertEquals(DeepLinkActivity.class.getName(), from.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // Only create() is driven, which is enough for the router to start its next activity.
        Activity router = Robolectric.buildActivity(DeepLinkActivity.class, link).create().get();
        Intent page = shadowOf(router).getNextStartedActivity();
        // The cast is unchecked; classOf loads whatever class the intent's component names.
        Activity shown = Robolectric.buildActivity((Class<? extends Activity>) classOf(page), page).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); // its first frame lays the tabs out
        return shown;
    }

    static Class<?> classOf(Intent intent) {
        try {
            // Needs an explicit intent: with no component, getComponent() returns null and this
            // line throws a NullPointerException.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    static List<String> ids(TopicDetailFragment tab) throws Exception {
        // Polls until the list is non-empty, so a tab that loads nothing only ends when the wait's
        // limit is reached.
        FollowTabTest.await(() -> tab.getFeedRepo() != null && !tab.getFeedRepo().getItems().isEmpty());
        List<String> ids = new ArrayList<>();
        for (FeedItem item : tab.getFeedRepo().getItems()) ids.add(item.id);
        return ids;
    }

    @Test
    public void cardTopicTagOpensTopicDetail() throws Exception {
        TestLogin.loginAs("u3");
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView[] tag = new TextView[1];
        TestLogin.await(() -> (tag[0] = topicTag(main.getWindow().getDecorView())) != null);
        String text = tag[0].getText().toString();
        ((Spanned) tag[0].getText()).getSpans(0, tag[0].length(), ClickableSpan.class)[0].onClick(tag[0]);

        FragmentActivity page = (FragmentActivity) follow(main);
        TopicDetailRootFragment root = (TopicDetailRootFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        TestLogin.await(() -> root.mTopic != null);
        // The tag wraps the topic name in '#' characters. For "#Cats#", indexOf gives 0 and
        // lastIndexOf gives 5, so substring(1, 5) yields "Cats".
        assertEquals(text.substring(text.indexOf('#') + 1, text.lastIndexOf('#')), root.mHeaderTitleText.getText().toString());
        String topicId = root.mTopic.id;
        int fans = root.mTopic.fansNum;
        // The fan count is formatted into the resource string as text, through String.valueOf.
        assertEquals(page.getString(R.string.topic_followed_count, String.valueOf(fans)), root.mFollowedCountText.getText().toString());

        TabLayout tabs = root.mPagerTabLayout.getTabLayout();
        assertEquals(page.getString(R.string.title_recommended), tabs.getTabAt(0).getText());
        assertEquals(page.getString(R.string.title_newest), tabs.getTabAt(1).getText());
        // Read before the pager moves, while only the first tab is shown.
        List<String> hot = ids((TopicDetailFragment) root.mTabs.get(0).fragment);
        ((ViewPager) root.mPagerTabLayout.findViewById(R.id.pager)).setCurrentItem(1);
        // Selecting page 1 of the pager lets the second tab load; ids then waits for its items.
        List<String> newest = ids((TopicDetailFragment) root.mTabs.get(1).fragment);
        System.out.println("Topic " + topicId + " hot " + hot + " new " + newest);
        assertEquals(java.util.Arrays.asList("p2", "v1", "p4", "v3"), hot); // t1's contents, most liked first
        // The same four items as the hot tab, in a different order.
        assertEquals(java.util.Arrays.asList("v1", "p2", "v3", "p4"), newest);

        root.mHeaderFollowBtn.performClick();
        TestLogin.await(() -> root.mTopic.followed);
        // Reads the count fresh from the API instead of the cached mTopic, so the server-side
        // count must have risen by exactly one.
        assertEquals(fans + 1, new TopicApi().getTopic(topicId).blockingGet().data.fansNum);
        // Uses the list's contains, so the check depends on how Topic compares for equality.
        assertEquals(true, SelfFollowedTopicStore.Companion.getInstance().getItems().contains(root.mTopic));
    }
}
