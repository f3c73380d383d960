/*
 * Runs the ad flow end to end under Robolectric with the seeded config changed per class: the feed
 * repository is refreshed and checked for an ad item, then the main and detail activities are
 * built and laid out so the ad's card binds and its show and click events show up in
 * DataSDK.events. Each test first waits until an ad is ready, because the feed can only place an
 * ad the repository already holds. The event names are read through names(), and each test clears
 * the events right before the step whose report it checks.
 */
package app.ad;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ad.sdk.AdRepository;
import app.feed.item.CommentAdModel;
import app.feed.loader.MultiTypeAdapter;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.FeedDetailActivity;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.fragment.FeedDetailItemFragment;
import com.pt.leo.ui.fragment.FeedDetailRootFragment;
import com.pt.leo.ui.view.CardCommentAdVH;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * From the app's start: the ad-config stand-in serves the feed's ad space (a CSJ entry for versions
 * 20400..20500, which holds the app's 20408 only when the max is read from its own key, then Baidu), the
 * API stand-in puts an ad after a page's third item; the recommend page holds the CSJ test ad there, and
 * its card reports the show and a click. A detail page holds an ad row after its content. With the CSJ
 * entry out of the app's range, the page holds a Baidu ad there.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFeedTest {
    @BeforeClass
    public static void seed() {
        // Positions [2] give a 10-item page 11 items, with the ad at index 3, as the tests below
        // expect.
        LeoTestApp.seedChange = data -> data.putArray("adPositions").add(2);
    }

    @AfterClass
    public static void unseed() {
        // Reset so test classes run later in the same JVM get the unchanged seed.
        LeoTestApp.seedChange = null;
    }

    /**
     * Each test reads the recommend page through repeated calls with the same path and tagId, so
     * its asserts see one repository's items.
     */
    static FeedListRepository recommend() {
        Map<String, String> params = new HashMap<>();
        params.put("tagId", "2");
        return FeedListRepository.obtain("/content/recommend", params, true);
    }

    @Test
    public void feedPageHoldsAdAtConfiguredPositionAndReportsShowAndClick() throws Exception {
        // With no ready ad the load below would give a page without one and the size check would
        // wait in vain.
        await(() -> AdRepository.getInstance().readyCount() > 0);
        recommend().load(true);
        // 10 content items plus the one ad.
        await(() -> recommend().getItems().size() == 11);
        FeedItem ad = recommend().getItems().get(3);
        assertNotNull(ad.adMetaData);
        assertEquals("csj", ad.adMetaData.getPlatform());
        // The author name the first CSJ test ad carries, so the item came from that ad and not
        // from a later one.
        assertEquals("穿山甲测试广告 1", ad.author.authorName);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = find(main.findViewById(R.id.fl_tab_container));
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        // The load report comes before any show, so the events are cleared next and the view and
        // click below must come from the card itself.
        assertTrue("the ad's load is reported", names().contains("EVENT_RES"));
        DataSDK.events.clear();
        list.scrollToPosition(3);
        // Measure and layout at a phone size make position 3 a bound holder; idling the main
        // looper then runs what the bind posted.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(3);
        assertNotNull(card);
        assertTrue(names().contains("view"));
        card.itemView.performClick();
        assertTrue(names().contains("click"));
    }

    @Test
    public void detailPageHoldsAnAdRowAfterItsContent() throws Exception {
        await(() -> AdRepository.getInstance().readyCount() > 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class)
                .putExtra("content_id", "p1").putExtra("param_url", "/content/getPictureInfo");
        FeedDetailActivity activity = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        FeedDetailRootFragment root = (FeedDetailRootFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Waits until the pager has its one page and has created its fragment, so the cast below
        // has a page to act on.
        await(() -> root.pagerAdapter.getCount() == 1 && root.pagerAdapter.getFragment(0) != null);
        FeedDetailItemFragment page = (FeedDetailItemFragment) root.pagerAdapter.getFragment(0);
        // The page is marked selected before its list is awaited; more than 4 items means rows
        // past index 3 are in.
        page.setPageSelected(true);
        await(() -> page.mRecyclerView != null && page.mRecyclerView.getAdapter() != null
                && ((MultiTypeAdapter) page.mRecyclerView.getAdapter()).getItems().size() > 4);
        // header, content, likes, then the ad before the divider and the comments
        Object row = ((MultiTypeAdapter) page.mRecyclerView.getAdapter()).getItems().get(3);
        assertEquals("csj", ((CommentAdModel) row).metaData.getPlatform());
        DataSDK.events.clear();
        page.mRecyclerView.measure(0, 0);
        // A tall layout keeps row 3 on screen, so its holder is bound and reports the show.
        page.mRecyclerView.layout(0, 0, 1080, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.mRecyclerView.findViewHolderForAdapterPosition(3) instanceof CardCommentAdVH);
        assertTrue("the ad row's show is reported", names().contains("view"));
    }

    /** The app at a start whose ad config has the CSJ entry out of the app's version range. */
    public static class CsjOutOfRangeApp extends LeoTestApp {
        @Override
        public void onCreate() {
            // Relies on seed() having set seedChange before the app is created; andThen on a null
            // would throw.
            java.util.function.Consumer<ObjectNode> seed = seedChange;
            // Sets the first entry's max to 20300, below the app's 20408, so only the later Baidu
            // entry fits the app.
            seedChange = seed.andThen(data -> ((ObjectNode) data.path("adMedia").get(0).path("adSpaces").get(0).path("strategy")
                    .path("entries").get(0)).put("mediaMaxVersionCode", "20300"));
            // The extra change applies only to this start; restoring it keeps the class-wide seed
            // for the other tests.
            super.onCreate();
            seedChange = seed;
        }
    }

    @Test
    @Config(application = CsjOutOfRangeApp.class)
    public void csjOutOfRangeFeedPageHoldsBaiduAd() throws Exception {
        await(() -> AdRepository.getInstance().readyCount() > 0);
        recommend().load(true);
        await(() -> recommend().getItems().size() == 11);
        assertEquals("baidu", recommend().getItems().get(3).adMetaData.getPlatform());
    }

    /**
     * Names in the order the events were recorded.
     */
    static List<String> names() {
        List<String> names = new java.util.ArrayList<>();
        for (DataSDK.Event e : DataSDK.events) names.add(e.name);
        return names;
    }

    /**
     * Depth-first: the first RecyclerView found under the view, or null when it holds none.
     */
    static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView r = find(((ViewGroup) view).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }
}
