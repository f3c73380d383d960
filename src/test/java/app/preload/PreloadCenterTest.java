package app.preload;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.pt.leo.video.VideoPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preloader keeps at most its capacity of waiting videos: a new one pushes out the oldest. */
@RunWith(RobolectricTestRunner.class)
public class PreloadCenterTest {

    @Test
    public void capacityEvictsTheOldestWaitingVideo() {
        PreloadCenter center = new PreloadCenter(2, 64 * 1024);
        center.prepare(VideoPlayerManager.createVideoCache(RuntimeEnvironment.getApplication()), null);
        center.pause();
        shadowOf(getMainLooper()).idle();
        center.putExtra("http://127.0.0.1/media/a.mp4", "feed");
        center.putExtra("http://127.0.0.1/media/b.mp4", "feed");
        center.putExtra("http://127.0.0.1/media/a.mp4", "feed");
        center.putExtra("http://127.0.0.1/media/c.mp4", "feed");
        shadowOf(getMainLooper()).idle();

        assertEquals(PreloadStateCodes.STATE_EVICTED, center.getState("http://127.0.0.1/media/a.mp4").getStatus());
        assertEquals(PreloadStateCodes.STATE_ADDED, center.getState("http://127.0.0.1/media/b.mp4").getStatus());
        assertEquals(PreloadStateCodes.STATE_ADDED, center.getState("http://127.0.0.1/media/c.mp4").getStatus());
    }
}
