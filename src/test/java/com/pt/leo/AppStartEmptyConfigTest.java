/*
 * Replaces the seed's config with an empty object before the app starts. Once the cached config
 * reads "{}", it checks that AppConfig falls back to its defaults.
 */
package com.pt.leo;

import static org.junit.Assert.assertEquals;

import app.config.AppConfig;
import app.util.LocalStore;
import app.config.UConfigManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A start whose config the stand-in does not have (empty data): the defaults stay in place. */
@RunWith(RobolectricTestRunner.class)
public class AppStartEmptyConfigTest {
    @BeforeClass
    public static void serveEmptyConfig() {
        // putObject swaps the seed's "config" for an empty object node each time
        // LeoTestApp.onCreate resets the data.
        LeoTestApp.seedChange = data -> data.putObject("config");
    }

    @org.junit.AfterClass
    public static void serveSeedConfig() {
        // Cleared so that test classes run later start against the unchanged seed.
        LeoTestApp.seedChange = null;
    }

    @Test
    public void emptyConfigKeepsDefaults() throws Exception {
        // Waiting until the cache holds "{}" shows that the empty config was fetched and stored
        // before the defaults are read.
        TestLogin.await(() -> "{}".equals(LocalStore.getString(UConfigManager.CACHE_KEY, "")));
        assertEquals(AppConfig.DEFAULT_VIDEO_PRELOAD_MAX_CAPACITY, AppConfig.getVideoPreloadMaxCapacity());
        assertEquals(10, AppConfig.getPlayErrorTotalRetryCount());
        assertEquals(true, AppConfig.canPhoneNumLogin());
    }
}
