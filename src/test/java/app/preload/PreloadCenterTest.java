package app.preload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The preloader keeps at most its capacity of waiting videos: a new one pushes out the oldest. */
@RunWith(RobolectricTestRunner.class)
public class PreloadCenterTest {

    @Test
    public void capacityEvictsTheOldestWaitingVideo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // preloads go on Wi-Fi only
        // Room for two waiting videos.
        PreloadCenter center = new PreloadCenter(2, 64 * 1024);
        // With inited set, nothing takes from the queue, so every put stays waiting and eviction
        // alone decides the states.
        center.inited = true; // the waiting queue alone: no worker threads take from it
        center.putExtra("http://127.0.0.1/media/a.mp4", "feed");
        center.putExtra("http://127.0.0.1/media/b.mp4", "feed");
        // Putting a again does not make it the newest: c still pushes out a, the oldest, and b
        // stays.
        center.putExtra("http://127.0.0.1/media/a.mp4", "feed");
        center.putExtra("http://127.0.0.1/media/c.mp4", "feed");
        // Puts only take effect on the control thread, so states are read after its looper runs.
        shadowOf(center.handler.getLooper()).idle(); // the preloader's control thread

        assertEquals(PreloadStateCodes.STATE_EVICTED, center.getState("http://127.0.0.1/media/a.mp4").getStatus());
        assertEquals(PreloadStateCodes.STATE_ADDED, center.getState("http://127.0.0.1/media/b.mp4").getStatus());
        assertEquals(PreloadStateCodes.STATE_ADDED, center.getState("http://127.0.0.1/media/c.mp4").getStatus());
    }
}
