/*
 * Gives CompositeRetryPolicy a real SimpleExoPlayer through a VideoPlayerInfoFetcher and checks
 * which errors tryRetry accepts. A source IOException is refused, and a source error caused by
 * UnknownHostException is retried and leaves the player buffering. A renderer
 * IllegalStateException is also retried. After resetRetryCount, a loop counts how many more
 * illegal-state retries the policy allows before it refuses.
 */
package app.player.retry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.video.transition.VideoPlayerInfoFetcher;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.net.UnknownHostException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player's retry policy picks the policy for the error: a failed host lookup and an illegal state are retried, other errors are not; all within the configured total. */
@RunWith(RobolectricTestRunner.class)
public class CompositeRetryPolicyTest {

    @Test
    public void choosesThePolicyForTheError() {
        Context ctx = RuntimeEnvironment.getApplication();
        // A real player, so a retry changes an observable playback state.
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(ctx, new DefaultRenderersFactory(ctx),
                new DefaultTrackSelector(), new DefaultLoadControl.Builder().createDefaultLoadControl());
        // The policy reads the player and the URL only through this fetcher.
        CompositeRetryPolicy policy = new CompositeRetryPolicy(new VideoPlayerInfoFetcher() {
            @Override public Player player() { return player; }
            @Override public String url() { return "http://127.0.0.1:9/media/v1.mp4"; }
        });
        // An HTTP source error whose cause is UnknownHostException, the host-lookup case.
        ExoPlaybackException dns = ExoPlaybackException.createForSource(new HttpDataSource.HttpDataSourceException(
                new UnknownHostException("video.host"), new DataSpec(android.net.Uri.parse("http://video.host/v1.mp4"))));

        // An error of neither kind: no policy takes it, so the answer is false.
        assertFalse(policy.tryRetry(ExoPlaybackException.createForSource(new IOException("reset"))));
        assertTrue(policy.tryRetry(dns));
        // The accepted retry is expected to have moved the player into buffering.
        assertEquals(Player.STATE_BUFFERING, player.getPlaybackState());
        assertTrue(policy.tryRetry(ExoPlaybackException.createForRenderer(new IllegalStateException("codec"))));
        // Starts the count from zero, so the loop measures the allowance alone.
        policy.resetRetryCount();
        int retried = 0;
        while (policy.tryRetry(ExoPlaybackException.createForRenderer(new IllegalStateException("codec")))) retried++;
        // The expected count is the smaller of 5 and getMaxRetries() minus 3; for a total of 10
        // that is min(5, 7) = 5, and for a total of 6 it is min(5, 3) = 3.
        assertEquals(Math.min(5, policy.getMaxRetries() - 3), retried);
        // Releases the player so its playback thread ends with the test.
        player.release();
    }
}
