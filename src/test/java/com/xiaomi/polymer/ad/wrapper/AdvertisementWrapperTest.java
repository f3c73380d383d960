/*
 * Checks that the models put in AdvertisementWrapper's static modelCache under a space code stay
 * usable only while the PrefStore entry keyed by that code plus overdueConfigKey has not expired,
 * and that once it has expired, isModels reports none and the space is removed from the cache.
 */
package com.xiaomi.polymer.ad.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ad.csj.meta.TTRewardVideoModel;
import app.util.AppContext;
import app.util.PrefStore;

import com.quarivik.adkit.basics.models.AdvertisementModel;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cached reward-video/interaction ads of an ad space live as long as the space's overdue key. */
@RunWith(RobolectricTestRunner.class)
public class AdvertisementWrapperTest {

    @After
    public void forgetApplication() throws Exception {
        // Reuses the other test's reflection reset, which clears the static AppContext and
        // PrefStore fields so the next Robolectric test builds its own application.
        new AdSpaceConfigManagerTest().forgetApplication();
    }

    @Test
    public void cachedAdsAreDroppedWhenTheOverdueKeyExpires() {
        AdvertisementWrapper wrapper = new AdvertisementWrapper();
        PrefStore store = PrefStore.get(AppContext.getContext());
        Map<String, AdvertisementModel> models = new HashMap<>();
        models.put("csj", new TTRewardVideoModel());
        AdvertisementWrapper.modelCache.put("reward", models);

        store.put("reward" + AdvertisementWrapper.overdueConfigKey, AdvertisementWrapper.overdueConfigKey, AdvertisementWrapper.getExpireSeconds());
        assertTrue(wrapper.isModels("reward"));
        wrapper.initSpaceState("reward", 4);
        assertEquals(1, wrapper.cachedCount);

        // An expiry of -1 seconds stores the key already expired, so the test expects isModels to
        // report no models and to drop the space's map.
        store.put("reward" + AdvertisementWrapper.overdueConfigKey, AdvertisementWrapper.overdueConfigKey, -1);
        assertFalse(wrapper.isModels("reward"));
        assertFalse(AdvertisementWrapper.modelCache.containsKey("reward"));
    }
}
