/*
 * Drives the home screen's feed fragments inside a bare host activity under Robolectric and checks
 * them against seeded backend data. Host reads the static field next when it is constructed, so
 * each test sets Host.next before building the activity, and onCreate then loads that fragment
 * into the container. The tests poll with await until asynchronous loading settles. feedItems
 * reads a list's item count through its page view model and returns -1 while the model or its
 * repository is unset, so polling can go on instead of throwing.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.base.BaseActivity;

import com.pt.leo.TestLogin;
import com.pt.leo.R;
import com.pt.leo.ui.fragment.ContentFeedFragment;
import com.pt.leo.ui.fragment.RankListTabFragment;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's tabs from the config; the recommend tab's list pages and refreshes; the rank tab ranks. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    public static class Host extends BaseActivity {
        /**
         * Set before each build. Being static, it keeps the last fragment across tests until it is
         * overwritten.
         */
        static Fragment next;
        /**
         * Captured at construction, before onCreate, so changing next afterwards has no effect on
         * an activity already built.
         */
        final Fragment page = next;

        @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            // The cast requires page to be a BaseFragment; any other fragment fails here with a
            // ClassCastException.
            loadRootFragment(R.id.container, (app.ui.base.BaseFragment) page);
        }
    }

    static void await(Callable<Boolean> done) throws Exception {
        // All polling in this class goes through here with the same argument, 20.
        TestLogin.await(done, 20);
    }

    static int feedItems(MainFeedListFragment list) {
        return list.pageViewModel == null || list.pageViewModel.feedRepo == null ? -1 : list.pageViewModel.feedRepo.getItems().size();
    }

    @Test
    public void recommendTabPagesByAfterAndRefreshes() throws Exception {
        Host.next = ContentFeedFragment.newInstance(null);
        ContentFeedFragment home = (ContentFeedFragment) Robolectric.buildActivity(Host.class).setup().get().page;
        // Waits until all five tabs exist and the fragment at index 1 has been created; the title
        // check below confirms which tab that is.
        await(() -> home.tabInfos.size() == 5 && home.tabInfos.get(1).fragment != null);
        assertEquals("推荐", home.tabInfos.get(1).title);
        AutoScrollFeedFragment recommend = (AutoScrollFeedFragment) home.tabInfos.get(1).fragment;
        await(() -> feedItems(recommend) >= 10 && !recommend.loader.isLoading()); // the start prefetched page one
        assertEquals("v1", recommend.getFeedRepo().getItems().get(0).id);

        // Guarded so that loadMore only runs while a next page is known. The count rising from 10
        // to 12 shows that a two-item page was appended.
        if (recommend.loader.hasMore()) recommend.loader.loadMore(); // the list's end: the next page by `after`
        await(() -> feedItems(recommend) == 12 && !recommend.loader.isLoading());
        assertTrue("an empty `after` ends the list", !recommend.loader.hasMore());

        // The count falling back to 10 shows that the refresh replaced the list rather than
        // appending to it.
        recommend.mLoaderLayout.forceRefresh(); // pull to refresh: the first page again
        await(() -> feedItems(recommend) == 10 && !recommend.loader.isLoading());
    }

    @Test
    public void rankTabRanksVideos() throws Exception {
        Bundle args = new Bundle();
        args.putString("tagId", "3");
        RankListTabFragment tab = new RankListTabFragment();
        tab.setArguments(args);
        Host.next = tab;
        Robolectric.buildActivity(Host.class).setup();
        // The rank tab attaches its list as a child fragment asynchronously, so the test polls for
        // it instead of looking it up once.
        await(() -> tab.getChildFragmentManager().findFragmentById(R.id.container) instanceof RankListFragment);
        RankListFragment list = (RankListFragment) tab.getChildFragmentManager().findFragmentById(R.id.container);
        await(() -> feedItems(list) == 4);
        // Polled rather than asserted, so the test tolerates ranks being set after the four items
        // have arrived.
        await(() -> list.getFeedRepo().getItems().get(1).rank == 2); // ranked as the list shows them
        assertEquals("v1", list.getFeedRepo().getItems().get(0).id);
        assertEquals(1, list.getFeedRepo().getItems().get(0).rank);
        assertEquals("v4", list.getFeedRepo().getItems().get(1).id);
    }
}
