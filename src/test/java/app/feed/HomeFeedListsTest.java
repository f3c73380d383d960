/*
 * Checks where the home feed's tabs come from and how a single tab's list pages. loadTabs() clears
 * TabConfigRepository's singleton, refreshes a new instance and waits for its config, so each call
 * makes the choice between served tabs, the LocalStore cache and FeedTabConfig.PresetTabs again.
 * The first test empties the served tabs to reach the presets and then the cache, restores them,
 * maps the tabs to fragment classes and checks the recommend tab's rename. The second pages
 * FeedListRepository through FeedItemListViewModel and checks refresh, including one made while
 * the route answers 503.
 */
package app.feed;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.feed.item.FeedItemViewModel;
import app.feed.item.ListItem;
import app.feed.tab.registry.TabFactoryMap;
import app.persist.PersistentStore;
import app.repository.TabConfigRepository;
import app.util.LocalStore;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pt.leo.App;
import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.data.FeedTabConfig;
import com.pt.leo.ui.fragment.RankListTabFragment;

import io.reactivex.disposables.CompositeDisposable;

import server.ApiStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home feed's tabs (server config, its cache, the presets) and a tab's list paged by `after`. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedListsTest {

    static List<String> tagIds(List<FeedTabConfig> tabs) {
        List<String> ids = new ArrayList<>();
        for (FeedTabConfig tab : tabs) ids.add(tab.getTagId());
        return ids;
    }

    static List<FeedTabConfig> loadTabs() throws Exception {
        // Clearing the singleton makes getInstance build a fresh repository, so no config kept
        // from an earlier load is reused.
        TabConfigRepository.instance = null;
        TabConfigRepository repository = TabConfigRepository.getInstance();
        repository.refresh(new CompositeDisposable());
        await(() -> repository.getConfigLiveData().getValue() != null);
        return repository.getConfigLiveData().getValue();
    }

    @Test
    public void tabsFromServerElseCacheElsePresets() throws Exception {
        // the start's own tab load first (it writes the cache)
        await(() -> TabConfigRepository.getInstance().getConfigLiveData().getValue() != null);
        ObjectNode data = LeoTestApp.standIn().data;
        // The served tabs are saved so the finally block can put them back even if an assertion
        // fails.
        JsonNode served = data.get("tabs");
        try {
            data.putArray("tabs"); // the server has no usable tabs
            // With no served tabs and an empty cache, the presets are the only source left, so
            // their tag ids must come back.
            LocalStore.putString(TabConfigRepository.CACHE_KEY, "");
            assertEquals(tagIds(FeedTabConfig.PresetTabs.tabs), tagIds(loadTabs()));
            // The served tabs are still empty, so this two-entry cache is what loadTabs returns,
            // giving ids "2" and "3".
            LocalStore.putString(TabConfigRepository.CACHE_KEY,
                    "[{\"id\":\"2\",\"name\":\"推荐\",\"contentUrl\":\"/content/recommend\",\"status\":1},"
                            + "{\"id\":\"3\",\"name\":\"榜单\",\"contentUrl\":\"\",\"status\":1}]");
            assertEquals(java.util.Arrays.asList("2", "3"), tagIds(loadTabs()));
        } finally {
            // The served tabs are restored before the next loadTabs, which must then return the
            // served order 1, 2, 6, 4, 5.
            data.set("tabs", served);
        }
        List<FeedTabConfig> tabs = loadTabs();
        assertEquals(java.util.Arrays.asList("1", "2", "6", "4", "5"), tagIds(tabs));

        // each tab's page: follow, recommend, then content lists
        List<FragmentInfo> infos = FragmentInfo.createFragmentInfos(tabs, new TabFactoryMap());
        assertEquals(TabFollowFragment.class, infos.get(0).fragmentClass);
        assertEquals(AutoScrollFeedFragment.class, infos.get(1).fragmentClass);
        assertEquals(HomeListFragment.class, infos.get(2).fragmentClass);
        assertEquals("/content/videoList", infos.get(2).args.getString("param_url"));
        // Tag "3", with an empty content URL, is built by its own factory into
        // RankListTabFragment.
        assertEquals(RankListTabFragment.class,
                new TabFactoryMap().get("3").create(new FeedTabConfig("3", "榜单", "")).fragmentClass);

        // the personal-recommend setting renames the recommend tab
        PersistentStore.getInstance(App.getInstance()).get("personal_recommend", false).setValue(true);
        FeedTabViewModel viewModel = new FeedTabViewModel();
        viewModel.getTabs().observeForever(t -> { });
        await(() -> viewModel.getTabs().getValue() != null && viewModel.getTabs().getValue().size() == 5);
        assertEquals(App.getInstance().getString(R.string.personal_recommend), viewModel.getTabs().getValue().get(1).getTitle());
    }

    @Test
    public void listPagesByAfterUntilEmptyAndRefreshes() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("tagId", "2");
        FeedListRepository repository = new FeedListRepository("POST", "/content/recommend", params);
        FeedItemListViewModel list = new FeedItemListViewModel(repository);
        List<List<ListItem>> shown = new ArrayList<>();
        // shown collects every list the view model posts, and only the last one is checked.
        list.getLiveData().observeForever(shown::add);

        list.load(false);
        // The first page holds 10 items, and the page's `after` leaves more to load.
        await(() -> !list.isLoading() && repository.getItems().size() == 10);
        assertTrue(list.hasMore());
        list.loadMore(); // the next page from `after`
        // The second page adds 2 items: 10 + 2 = 12.
        await(() -> !list.isLoading() && repository.getItems().size() == 12);
        assertFalse("an empty `after` ends the list", list.hasMore());
        await(() -> !shown.isEmpty() && shown.get(shown.size() - 1).size() == 12);
        assertEquals("v1", ((FeedItemViewModel) shown.get(shown.size() - 1).get(0)).feedItem.id);

        list.refresh(); // pull to refresh: the first page again
        // A refresh replaces the list with the first page, so the count drops from 12 back to 10.
        await(() -> !list.isLoading() && repository.getItems().size() == 10);
        assertTrue(list.hasMore());

        // a refresh that fails keeps the list, and the page loaded after it replaces the list, as a refresh does
        ApiStandIn standIn = LeoTestApp.standIn();
        // The route fails with 503 only for the refresh. The finally block restores the paging
        // route even if the wait fails.
        standIn.route("/content/recommend", r -> ApiStandIn.error(503, "down"));
        try {
            list.refresh();
            await(() -> !list.isLoading());
        } finally {
            standIn.route("/content/recommend", r -> standIn.page(r, i -> true));
        }
        // The failed refresh left the 10 loaded items in place.
        assertEquals(10, repository.getItems().size());
        list.loadMore();
        await(() -> !list.isLoading());
        // Had this call appended the next page as before, the count would be 12. It stays at 10.
        assertEquals(10, repository.getItems().size());
    }
}
