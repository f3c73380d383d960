/*
 * Exercises the follow tab's suggestion list inside FollowTabTest.Host by walking the live view
 * tree. withFollowButton, named and showsText are depth-first searches that return the first match
 * in child order, so layout order decides which row or label they find. The test logs in and waits
 * for a suggestion row attached to a RecyclerView. It then checks a suggested user's like total,
 * follows the topic from its row and opens the topic page through TopicDetailTest.follow. Finally
 * it scrolls to the last adapter position to check that the bottom filler row is bound.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pt.leo.R;
import com.pt.leo.repository.newRepository.UserSelfRepository;
import com.pt.leo.ui.fragment.TopicDetailRootFragment;
import com.pt.leo.ui.itemview.BottomEmptyViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The follow tab's suggestions: users with their likes, a suggested topic is followed from the list and its row opens the topic's page; the list lays out to its end. */
@RunWith(RobolectricTestRunner.class)
public class RecommendFollowTest {

    /**
     * The match must be shown, hold both ids and be a direct child of a RecyclerView. The search
     * therefore returns the row itself, never a nested view or a hidden row.
     */
    static View withFollowButton(View view) {
        if (view.isShown() && view.findViewById(R.id.topic_follow_btn) != null && view.findViewById(R.id.topic_title) != null
                && view.getParent() instanceof androidx.recyclerview.widget.RecyclerView) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withFollowButton(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    public static View named(View view, String text) {
        // Matches on exact text equality whether or not the view is shown; returns null when
        // nothing matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = named(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** whether a view with this text is on screen */
    public static boolean showsText(View view, String text) {
        View found = named(view, text);
        // Visibility is checked only on the first match, so a hidden earlier match yields false
        // even if a later match is visible.
        return found != null && found.isShown();
    }

    @Test
    public void followSuggestedTopicAndOpenIt() throws Exception {
        Activity host = Robolectric.buildActivity(FollowTabTest.Host.class).setup().get();
        TabFollowFragment tab = ((FollowTabTest.Host) host).tab;
        UserSelfRepository.loginByThird("suggest-open-id", "access", "wechat", "推荐测试").blockingGet();
        // A one-element array, so the polling lambda can hand the found row back to the test.
        View[] row = new View[1];
        FollowTabTest.await(() -> tab.findChildFragment(RecommendFollowFragment.class) != null
                && (row[0] = withFollowButton(host.getWindow().getDecorView())) != null);
        // a suggested user shows the likes the user's posts received (seed: 100 + 68)
        View user = named(host.getWindow().getDecorView(), "段子手阿明");
        while (user.findViewById(R.id.like_count) == null) user = (View) user.getParent();
        // Climbs from the name label to the nearest ancestor that holds like_count. The expected
        // text is the resource prefix joined directly to the total, with no separator.
        assertEquals(host.getString(R.string.recommend_user_likes_count) + "168", ((TextView) user.findViewById(R.id.like_count)).getText().toString());

        TextView button = row[0].findViewById(R.id.topic_follow_btn);
        String name = ((TextView) row[0].findViewById(R.id.topic_title)).getText().toString();
        // Before the click, the button shows the main_follow string.
        assertEquals(host.getString(R.string.main_follow), button.getText().toString());

        button.performClick();
        // Following completes asynchronously; the label switching to main_followed is the signal
        // that it has finished.
        FollowTabTest.await(() -> host.getString(R.string.main_followed).equals(button.getText().toString()));
        // Matches by substring of the store's toString, so the check passes if any stored item's
        // text contains the title.
        assertTrue(SelfFollowedTopicStore.Companion.getInstance().getItems().toString().contains(name));

        // Tapping the row starts an activity, which follow resolves through the deep-link router.
        row[0].performClick();
        FragmentActivity page = (FragmentActivity) TopicDetailTest.follow(host);
        TopicDetailRootFragment root = (TopicDetailRootFragment) page.getSupportFragmentManager().findFragmentById(R.id.container);
        // The topic loads asynchronously, so the header is only checked once mTopic is set.
        FollowTabTest.await(() -> root.mTopic != null);
        assertEquals(name, root.mHeaderTitleText.getText().toString());
        assertTrue(root.mTopic.followed);

        // the list's end: its bottom filler row is drawn too
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) row[0].getParent();
        // After scrolling, the main looper is idled so that the pending layout binds the last
        // position before its view holder is looked up.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1) instanceof BottomEmptyViewHolder);
    }
}
