/*
 * Binds one related-videos container through FeedRelatedVideoContainerBinder and checks that
 * tapping a video reports it to the feed page. The container carries a series id, a title, two
 * videos and an empty playing-state map, and is wrapped in a RelatedContainerItem as the adapter's
 * only row. After layout, the nested row's item at position 2 is clicked. The test then reads the
 * payload that the page's repository publishes on resultLive: a pair of the container and the
 * clicked item.
 */
package app.feed.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Pair;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.FeedPageViewModel;
import app.feed.item.RelatedContainerItem;
import app.feed.item.RelatedVideosContainer;
import app.feed.loader.MultiTypeAdapter;
import app.livedata.MutableLiveData2;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.data.RelatedVideos;

import java.util.Collections;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A video series in a feed: its videos in a row; a tap on one asks the feed to play it in the series. */
@RunWith(RobolectricTestRunner.class)
public class SeriesRowBindingTest {

    static void layout(View view) {
        // Exact 1080 by 4000 measure specs, so the result does not depend on the parent's own
        // size.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void seriesVideosAreShownAndATapPlaysOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        FeedPageViewModel page = new FeedPageViewModel("/content/recommend", new HashMap<>(), 10, 0);
        // The page's repository is replaced with one created here, and the tap's result is read
        // from it below.
        page.feedRepo = FeedListRepository.createRepository("/content/recommend", new HashMap<>(), true);
        adapter.register(new FeedRelatedVideoContainerBinder(page));
        RelatedVideosContainer container = new RelatedVideosContainer();
        container.videos = new RelatedVideos();
        container.videos.seriesId = "s1";
        container.videos.title = "橘猫日记";
        container.items = FollowRecommendBindingTest.videos("v1", "v3");
        // Playing states start empty, so no video is marked as playing when the row binds.
        container.playingStates = new MutableLiveData2<>(new HashMap<>());
        adapter.setItems(Collections.singletonList(new RelatedContainerItem(container)));

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new ViewGroup.LayoutParams(1080, 4000));
        layout(list);
        // A second pass lets views added during the first pass, such as the nested row, be laid
        // out before their view holders are looked up.
        layout(list);

        RecyclerView row = list.getChildAt(0).findViewById(R.id.recycler_view);
        // a spacer, the two videos, the "more" tile, a spacer
        assertEquals(5, row.getAdapter().getItemCount());
        // Position 0 is the spacer, 1 is v1 and 2 is v3, so this click should report v3.
        row.findViewHolderForAdapterPosition(2).itemView.performClick();
        // getValue() must already be set when the click returns; the test reads it once and does
        // not wait.
        Pair<RelatedVideosContainer, FeedItem> played = page.feedRepo.resultLive.getValue().payload;
        // Checks identity with assertSame: the feed must receive the very container that was
        // bound, not a copy.
        assertSame(container, played.first);
        assertEquals("v3", played.second.id);
    }
}
