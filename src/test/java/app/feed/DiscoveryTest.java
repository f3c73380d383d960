/*
 * Exercises the discovery data as user u3. TopicGroupHolder's repository must return three topic
 * groups, and its pager, once active, must post four rows: an official group item followed by
 * topic items, with t3 first. The test then follows t2 through SelfFollowedTopicStore and checks
 * that the store gains the topic and the topic API reports exactly one more fan.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.feed.item.ListItem;
import app.feed.item.TopicGroupOfficialItem;
import app.feed.item.TopicItem;
import app.feed.loader.TopicGroupPager;

import com.pt.leo.TestLogin;
import com.pt.leo.api.model.Topic;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Discover: topic groups, a group's banners and hot topics (most fans first); following a topic lists it as mine and raises its fans. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {
    @Test
    public void groupsTopicsAndFollow() throws Exception {
        TestLogin.loginAs("u3");
        TopicGroupHolder holder = new TopicGroupHolder();
        assertEquals(3, holder.getRepository().fetchTopicGroups().blockingGet().data.items.size());
        TopicGroupPager pager = holder.getPager();
        // A one-slot array of a generic type holds the latest list posted by the observer.
        List<ListItem>[] shown = new List[1];
        pager.getItemsLiveData().observeForever(items -> shown[0] = items);
        // The pager starts loading only once it is set active, so the observer is attached first.
        pager.setActive(true);
        TestLogin.await(() -> shown[0] != null && shown[0].size() == 4);
        assertTrue(shown[0].get(0) instanceof TopicGroupOfficialItem);
        Topic first = ((TopicItem) shown[0].get(1)).topic;
        assertEquals("t3", first.id); // 5 fans

        // Index 3 is the last of the three topic rows that follow the official item.
        Topic t2 = ((TopicItem) shown[0].get(3)).topic;
        // The fan count is read before following, so the API check later expects fans + 1.
        int fans = t2.fansNum;
        SelfFollowedTopicStore store = SelfFollowedTopicStore.Companion.getInstance();
        Boolean[] ok = new Boolean[1];
        store.followTopic(new CompositeDisposable(), t2, true).observeForever(v -> ok[0] = v);
        TestLogin.await(() -> ok[0] != null);
        assertTrue(ok[0]);
        TestLogin.await(() -> store.getItems().contains(t2)); // the store takes the topic in after the answer
        assertEquals(fans + 1, new app.api.TopicApi().getTopic("t2").blockingGet().data.fansNum);
    }
}
