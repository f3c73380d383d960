/*
 * Checks the launch screen's splash ad from config to hand-off. seed() sets LeoTestApp.seedChange
 * to a hook that adds a splash ad space to the first ad media of the seeded data, and unseed()
 * clears that hook so later test classes get the data unchanged. The test waits for the ad tool's
 * config to hold that space, then builds SplashActivity and checks the ad's text, the "view" and
 * "click" events, and that MainActivity starts only after the tap.
 */
package app.ad;

import com.pt.leo.TestLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pt.leo.LeoTestApp;
import com.pt.leo.ui.SplashActivity;
import com.pt.leo.ui.activity.MainActivity;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.polymer.ad.ADTool;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The ad-config stand-in serves a splash space with a Baidu source: the launcher shows its splash, reports it, and a tap leads on. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    @BeforeClass
    public static void seed() {
        LeoTestApp.seedChange = data -> {
            // The space is appended to adSpaces of the first adMedia entry, and its code is
            // SplashActivity.SPLASH_AD_SPACE, so the launcher's lookup for its own space finds it.
            ObjectNode space = ((com.fasterxml.jackson.databind.node.ArrayNode) data.path("adMedia").get(0).path("adSpaces")).addObject()
                    .put("id", "2").put("code", SplashActivity.SPLASH_AD_SPACE).put("name", "开屏").put("style", "splash").put("type", "splash");
            // The strategy has a single entry, so the splash can only be filled from this one
            // channel position.
            space.putObject("strategy").put("id", "st2").put("entryTimeout", 3).putArray("entries").addObject()
                    .put("channelCode", "baidu").put("channelPosId", "7000002").put("mediaMinVersionCode", "-1").put("mediaMaxVersionCode", "-1");
        };
    }

    @AfterClass
    public static void unseed() {
        LeoTestApp.seedChange = null;
    }

    @Test
    public void launcherShowsTheSplashAdThenLeadsOn() throws Exception {
        // The ad config arrives in the background, so the activity is built only once responseMaps
        // has the splash code and its ad lookup can see the space.
        TestLogin.await(() -> ADTool.getADTool().getConfigWrapper().responseMaps.containsKey(SplashActivity.SPLASH_AD_SPACE));
        // Events recorded earlier in the run are dropped, so the "view" and "click" checks count
        // only what this splash reports.
        DataSDK.events.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The content frame's first child is the splash root, and that root's first child is the
        // ad view that is read and then tapped.
        ViewGroup container = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("百度开屏测试广告", ((TextView) container.getChildAt(0)).getText().toString());
        assertTrue(AdFeedTest.names().contains("view"));
        // Right after setup no activity has been started, so the splash is still waiting on its
        // ad.
        assertNull("the splash stays while its ad shows", shadowOf(splash).getNextStartedActivity());
        container.getChildAt(0).performClick();
        assertTrue(AdFeedTest.names().contains("click"));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The tap both starts MainActivity and finishes the splash, so back does not return to it.
        assertTrue(splash.isFinishing());
    }
}
