/*
 * Binds follow suggestions into a RecyclerView with the real binders and inspects what gets laid
 * out. A user and a topic, each given videos built by videos, are turned into adapter rows by
 * FollowRecommendViewModel.buildItems. The list is given a fixed 1080 by 8000 pixel size so that
 * every row lays out at once. texts then gathers every TextView's text across the rows, and each
 * row holding a nested recycler_view contributes its item count. Those results are checked against
 * the header labels, the user's and topic's fields and the video row sizes. SeriesRowBindingTest
 * reuses videos.
 */
package app.feed.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.FollowTabViewModel;
import app.feed.ProfileViewModel;
import app.feed.loader.MultiTypeAdapter;
import app.quickreply.FollowRecommendViewModel;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.FollowRecommendHeaderBinder;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.api.model.Topic;
import com.pt.leo.model.Video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The follow suggestions' list: user and topic rows with their video rows, bound by the list binders. */
@RunWith(RobolectricTestRunner.class)
public class FollowRecommendBindingTest {

    /**
     * Each item gets a fresh Video whose desc is "video " plus its id; no other fields are set.
     */
    static List<FeedItem> videos(String... ids) {
        List<FeedItem> items = new ArrayList<>();
        for (String id : ids) {
            FeedItem item = new FeedItem();
            item.id = id;
            item.videoInfo = new Video();
            item.videoInfo.desc = "video " + id;
            items.add(item);
        }
        return items;
    }

    static void texts(View view, List<String> out) {
        // Texts are appended in depth-first order. A TextView is not a ViewGroup, so the search
        // stops descending there.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void usersAndTopicsAreShownWithTheirVideos() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FollowTabViewModel page = new FollowTabViewModel(10, 0);
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(new StickyHeaderAdapter());
        adapter.register(new FollowRecommendHeaderBinder(false));
        adapter.register(new FollowRecommendTopicBinder(page));
        adapter.register(new RecommendUserBinder(new ProfileViewModel(), page));
        adapter.register(new BottomEmptyBinder(R.layout.item_footer_empty_view));

        ProfileInfo user = new ProfileInfo();
        user.userId = "u1";
        user.nickname = "小乐";
        user.likedCount = 12;
        user.followStatus = 2;
        user.contentList = videos("v1", "v2", "v3");
        Topic topic = new Topic();
        topic.id = "t1";
        topic.topicName = "萌宠日常";
        topic.fansNum = 3;
        topic.contentList = videos("v4", "v5");
        adapter.setItems(FollowRecommendViewModel.buildItems(Arrays.asList(user, topic)));

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The 8000-pixel height is tall enough for every row to be laid out without scrolling.
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 8000));
        // Measure and layout are called by hand and the looper is then idled, so posted work runs
        // before the rows are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> shown = new ArrayList<>();
        List<Integer> videoRows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts(row, shown);
            RecyclerView videosRow = row.findViewById(R.id.recycler_view);
            // Each video row has a spacer, the videos and a "more" tile. The user's three videos
            // give 1 + 3 + 1 = 5 and the topic's two give 1 + 2 + 1 = 4, recorded in row order.
            if (videosRow != null) videoRows.add(videosRow.getAdapter().getItemCount());
        }
        // Equal counts prove that every adapter row was laid out as a child, so no row fell
        // outside the list.
        assertEquals(adapter.getItemCount(), list.getChildCount());
        // The failure message is the gathered list, so a mismatch shows every text. The like and
        // fan labels embed likedCount 12 and fansNum 3.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("热门用户", "小乐", "获赞 12", "关注", "萌宠日常", "3人关注")));
        // each video row: a spacer, the videos, the "more" tile
        assertEquals(Arrays.asList(5, 4), videoRows);
    }
}
