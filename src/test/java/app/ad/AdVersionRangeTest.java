/*
 * Checks that when every entry's version range leaves out the app, the feed gets no ad: the seed
 * gives every entry the range 20000..20300, which does not hold 20408. The test waits for the
 * start's own load to settle before its refresh, then asserts that no ad is ready and that no feed
 * item carries ad metadata.
 */
package app.ad;

import com.pt.leo.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ad.sdk.AdRepository;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pt.leo.LeoTestApp;
import com.pt.leo.api.model.FeedItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An ad-space config whose every source's version range excludes the app (20408): no ad in the feed. */
@RunWith(RobolectricTestRunner.class)
public class AdVersionRangeTest {
    @BeforeClass
    public static void seed() {
        LeoTestApp.seedChange = data -> {
            // Without position 2 a missing ad would prove nothing, since the feed would ask for
            // none.
            data.putArray("adPositions").add(2);
            for (JsonNode entry : data.path("adMedia").get(0).path("adSpaces").get(0).path("strategy").path("entries"))
                ((ObjectNode) entry).put("mediaMinVersionCode", "20000").put("mediaMaxVersionCode", "20300");
        };
    }

    @AfterClass
    public static void unseed() {
        LeoTestApp.seedChange = null;
    }

    @Test
    public void configExcludingTheAppVersionGivesNoAds() throws Exception {
        TestLogin.await(() -> AdRepository.getInstance().getPositions().contains(2)); // the start's recommend prefetch lands first:
        TestLogin.await(() -> AdFeedTest.recommend().getItems().size() == 10 && !AdFeedTest.recommend().isLoading()); // a refresh racing it can keep both pages
        AdFeedTest.recommend().load(true);
        TestLogin.await(() -> AdFeedTest.recommend().getItems().size() == 10 && !AdFeedTest.recommend().isLoading());
        // Gives a late ad load time to land before the asserts, so an ad that arrives after the
        // page does not slip past them.
        Thread.sleep(300);
        assertEquals(0, AdRepository.getInstance().readyCount());
        for (FeedItem item : AdFeedTest.recommend().getItems()) assertNull(item.adMetaData);
    }
}
