/*
 * Checks that App's real start, as run by LeoTestApp, loads config, tabs and the recommend feed
 * from the API server. A local await polls all three until they arrive. The test then compares the
 * seed's values: retry count, tab titles, item order, author, and media URLs on the server's base
 * URL.
 */
package com.pt.leo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.config.AppConfig;
import app.repository.TabConfigRepository;

import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.data.FeedTabConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The app's start (App from the manifest, onCreate + initComponents) against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Polls for up to 20 seconds; each round runs due main-looper work and then sleeps 50 ms, so
     * background requests can post their results.
     */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("start did not finish", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * Each call passes the same path, tagId "2" and flag, so every check below reads the list
     * obtained for those arguments.
     */
    static FeedListRepository recommend() {
        Map<String, String> params = new HashMap<>();
        params.put("tagId", "2");
        return FeedListRepository.obtain("/content/recommend", params, true);
    }

    @Test
    public void startLoadsConfigTabsAndRecommendFromStandIn() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // A preload capacity of 3 and a retry count of 4 come from the seed's config, unlike the
        // defaults in AppStartEmptyConfigTest.
        await(() -> AppConfig.getVideoPreloadMaxCapacity() == 3
                && TabConfigRepository.getInstance().getConfigLiveData().getValue() != null
                && recommend().getDataLiveData().getValue() != null
                && !recommend().getDataLiveData().getValue().isEmpty());
        assertEquals(4, AppConfig.getPlayErrorTotalRetryCount());
        List<String> tabs = new ArrayList<>();
        for (FeedTabConfig tab : TabConfigRepository.getInstance().getConfigLiveData().getValue()) tabs.add(tab.getTitle());
        assertEquals(java.util.Arrays.asList("关注", "推荐", "视频", "图片", "段子"), tabs);
        List<String> ids = new ArrayList<>();
        for (FeedItem item : recommend().getDataLiveData().getValue()) ids.add(item.id);
        // The seed's recommend order interleaves video, picture and text items, v1, p1, a1 and so
        // on, for ten items.
        assertEquals(java.util.Arrays.asList("v1", "p1", "a1", "v2", "p2", "a2", "v3", "p3", "a3", "v4"), ids);
        FeedItem first = recommend().getDataLiveData().getValue().get(0);
        assertEquals("小乐", first.author.authorName);
        // Media paths are resolved against the server's baseUrl, so the video URL starts with
        // baseUrl + "/media/".
        assertTrue(first.videoInfo.url.startsWith(LeoTestApp.standIn().baseUrl + "/media/"));
    }
}
