package com.xiaomi.polymer.ad.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.task.ConfigFetchTask;
import app.util.AppContext;
import app.util.PrefStore;
import app.util.hmac.VersionChecker;

import com.pt.leo.TestLogin;
import com.quarivik.adkit.basics.configs.ADConfigMode;
import com.quarivik.adkit.basics.configs.ADConfigRulesMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad-space config as the ad-config service sends it: parsed once, kept an hour, each source's version range. */
@RunWith(RobolectricTestRunner.class)
public class AdSpaceConfigManagerTest {
    /**
     * Lenient JSON with single quotes and bare keys; the timeout is in seconds and the version
     * codes are strings.
     */
    private static final String CONFIG = "{code:'m1',adSpaces:[{id:'1',code:'feed',style:'1',strategy:{id:'s1',entryTimeout:3,"
            + "entries:[{channelCode:'csj',channelPosId:'p1',mediaMinVersionCode:'20400',mediaMaxVersionCode:'20500'},"
            + "{channelCode:'baidu',channelPosId:'p2',mediaMinVersionCode:'20409',mediaMaxVersionCode:'20600'}]}}]}";

    /** AppContext and PrefStore keep this test's application: drop it so later tests get their own */
    @After
    public void forgetApplication() throws Exception {
        // The field names must match the static fields of AppContext and PrefStore, or reflection
        // throws.
        for (Class<?> c : new Class<?>[]{AppContext.class, PrefStore.class}) {
            java.lang.reflect.Field f = c.getDeclaredField(c == AppContext.class ? "application" : "instance");
            f.setAccessible(true);
            // Null for a static field, so the next test's application is stored afresh.
            f.set(null, null);
        }
    }

    @Test
    public void configIsParsedCachedAndEachSourceKeepsItsVersionRange() throws Exception {
        // the app's start fetches the service's config in the background: let it land before this test's takes its place
        TestLogin.await(() -> PrefStore.get(AppContext.getContext()).getAsString(ConfigFetchTask.CONFIG_CACHE_KEY) != null);
        // what ConfigFetchTask keeps after the service answered
        PrefStore.get(AppContext.getContext()).put(ConfigFetchTask.CONFIG_CACHE_KEY, CONFIG, 3600);
        AdSpaceConfigManager manager = new AdSpaceConfigManager();
        // Looked up by the space's code "feed", not by its id "1".
        ADConfigMode mode = manager.findAdConfig("feed");
        assertEquals("m1", mode.getMediaCode());
        // The timeout of 3 s comes back in milliseconds: 3 × 1000 = 3000.
        assertEquals(3000, mode.getEntryTimeout());
        ADConfigRulesMode csj = mode.getSortRulesList().get(0), baidu = mode.getSortRulesList().get(1);
        // The string "20400" is parsed to the int 20400.
        assertEquals(20400, csj.getMediaMinVersionCode());
        assertEquals(20500, csj.getMediaMaxVersionCode());
        // the app (versionCode 20408) takes CSJ ads, not Baidu's whose range starts above it
        assertTrue(VersionChecker.isVersionInRange(csj.getMediaMinVersionCode(), csj.getMediaMaxVersionCode(), AppContext.getContext()));
        // Baidu's range 20409 to 20600 starts one above 20408, so the app is outside it.
        assertFalse(VersionChecker.isVersionInRange(baidu.getMediaMinVersionCode(), baidu.getMediaMaxVersionCode(), AppContext.getContext()));
        // within the hour the parsed config is used again
        PrefStore.get(AppContext.getContext()).put(ConfigFetchTask.CONFIG_CACHE_KEY, "{}", 3600);
        assertSame(mode, manager.findAdConfig("feed"));
    }
}
