/*
 * Checks the followed-topic lists as user u3. After t2 is followed through SelfFollowedTopicStore,
 * a deep link opens the discovery tab's own list, whose shown titles must be exactly that one
 * topic. A LinkPageActivity hosting FollowedTopicsFragment for u2 must show that user's two
 * topics. Last, the own list's row opens the topic page, where the header button unfollows the
 * topic, and the own list must fall back to its empty-state text. shownTopics() and find() walk
 * the view and fragment trees, so the checks do not depend on where the list sits.
 */
package app.feed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.deeplink.DeepLinkActivity;
import app.ui.deeplink.LinkPageActivity;

import androidx.fragment.app.FragmentActivity;

import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.api.model.Topic;
import com.pt.leo.ui.fragment.TopicDetailRootFragment;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Followed-topic lists: mine (the discovery tab's "my topics", opened by its link) and another user's. */
@RunWith(RobolectricTestRunner.class)
public class FollowedTopicsTest {

    static Set<String> shownTopics(View view, Set<String> out) {
        // Only topic_title TextViews that are shown count, so a view hidden by itself or by an
        // ancestor is left out.
        if (view instanceof TextView && view.isShown() && view.getId() == com.pt.leo.R.id.topic_title) out.add(((TextView) view).getText().toString());
        // Recurses into every child. Callers pass a TreeSet, so titles come out sorted and the
        // string comparisons below have a fixed order.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shownTopics(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    static androidx.fragment.app.Fragment find(androidx.fragment.app.FragmentManager fm, Class<?> type) {
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return f;
            // Searches depth-first and returns the first match. Only added fragments have their
            // child manager searched.
            androidx.fragment.app.Fragment found = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (found != null) return found;
        }
        return null;
    }

    static Activity open(Intent intent) {
        // TopicDetailTest.classOf picks the activity class for the intent, and the activity is
        // then built and set up with that same intent.
        return Robolectric.buildActivity((Class<? extends Activity>) TopicDetailTest.classOf(intent), intent).setup().get();
    }

    @Test
    public void mineAndAnotherUsers() throws Exception {
        TestLogin.loginAs("u3");
        Topic t2 = new app.api.TopicApi().getTopic("t2").blockingGet().data;
        Boolean[] ok = new Boolean[1];
        SelfFollowedTopicStore.Companion.getInstance().followTopic(new CompositeDisposable(), t2, true).observeForever(v -> ok[0] = v);
        TestLogin.await(() -> ok[0] != null);

        Activity main = open(DeepLinkActivity.route(RuntimeEnvironment.getApplication(), Uri.parse("leo://ui/main/discovery/discovery_my_follow_topic")));
        androidx.fragment.app.Fragment[] mine = new androidx.fragment.app.Fragment[1];
        // mine[0] is assigned inside the condition, so the found fragment is kept after the wait.
        // The wait ends once the fragment has a view with at least one shown title.
        FollowTabTest.await(() -> (mine[0] = find(((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager(), SelfFollowFragment.class)) != null
                && mine[0].getView() != null && !shownTopics(mine[0].getView(), new TreeSet<>()).isEmpty());
        // A TreeSet prints as "[a, b]", so this asserts that the single shown title is the
        // followed topic.
        assertEquals("[旅行风景]", shownTopics(mine[0].getView(), new TreeSet<>()).toString());

        Bundle args = new Bundle();
        args.putString("userId", "u2");
        Activity theirs = open(new Intent(RuntimeEnvironment.getApplication(), LinkPageActivity.class)
                .putExtra(LinkPageActivity.EXTRA_FRAGMENT, FollowedTopicsFragment.class.getName()).putExtra(LinkPageActivity.EXTRA_ARGS, args));
        FollowTabTest.await(() -> shownTopics(theirs.getWindow().getDecorView(), new TreeSet<>()).size() == 2);
        // Both of u2's titles, in the sorted order of the TreeSet.
        assertEquals("[今日段子, 萌宠日常]", shownTopics(theirs.getWindow().getDecorView(), new TreeSet<>()).toString());

        SelfFollowFragment own = (SelfFollowFragment) mine[0]; // the last topic unfollowed on its page: only the empty state is left
        // Row 0 is the only followed topic, t2, and tapping it opens its topic page.
        own.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        FragmentActivity page = (FragmentActivity) TopicDetailTest.follow(main);
        TopicDetailRootFragment root = (TopicDetailRootFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        // The header button acts as an unfollow only after the topic has loaded as followed.
        FollowTabTest.await(() -> root.mTopic != null && root.mTopic.followed);
        root.mHeaderFollowBtn.performClick(); // 已关注: unfollow
        // Both must hold: the empty-state text is shown and no topic title remains.
        FollowTabTest.await(() -> RecommendFollowTest.showsText(own.getView(), own.getString(R.string.self_topic_empty_tips))
                && shownTopics(own.getView(), new TreeSet<>()).isEmpty());
    }
}
