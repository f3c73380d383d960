/*
 * Prepares a real player on a source whose DataSource.Factory throws IllegalStateException every
 * time it is asked for a data source. A player listener passes each playback error to
 * IllegalStateRetryPolicy and records the answer. The loop pumps the main looper until six answers
 * exist or 500 rounds pass. Five accepted retries, one refusal and six factory calls show that
 * each accepted retry prepares once more and the sixth error ends playback.
 */
package app.player.retry;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import app.video.transition.VideoPlayerInfoFetcher;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A playback error from an illegal state makes the player prepare again, at most five times; a network error is not this policy's. */
@RunWith(RobolectricTestRunner.class)
public class IllegalStateRetryPolicyTest {

    @Test
    public void illegalStateErrorsAreRetriedUpToTheLimit() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(ctx, new DefaultRenderersFactory(ctx),
                new DefaultTrackSelector(), new DefaultLoadControl.Builder().createDefaultLoadControl());
        // A one-element array lets the lambda increment the count, since locals captured by a
        // lambda must be effectively final.
        int[] opens = {0};
        DataSource.Factory broken = () -> {
            // Counted before the throw, so every attempt to open the source is included.
            opens[0]++;
            throw new IllegalStateException("decoder in a bad state");
        };
        IllegalStateRetryPolicy policy = new IllegalStateRetryPolicy(new VideoPlayerInfoFetcher() {
            @Override public Player player() { return player; }
            @Override public String url() { return "file:///sdcard/v.mp4"; }
        });
        List<Boolean> retried = new ArrayList<>();
        player.addListener(new Player.EventListener() {
            // Runs when the main looper is idled; answers are appended in the order the errors
            // arrive.
            @Override public void onPlayerError(ExoPlaybackException error) { retried.add(policy.tryRetry(error)); }
        });

        // The first prepare; every later one comes from the policy's retries.
        player.prepare(new ExtractorMediaSource.Factory(broken).createMediaSource(Uri.parse("file:///sdcard/v.mp4")));
        // At most 500 rounds of about 5 ms each, leaving early once the sixth answer is in.
        for (int i = 0; i < 500 && retried.size() < 6; i++) {
            Thread.sleep(5);
            // Errors from the playback thread reach the listener through the main looper, so it
            // must be idled for them to arrive.
            shadowOf(getMainLooper()).idle();
        }

        assertEquals(Arrays.asList(true, true, true, true, true, false), retried);
        // One open for the first prepare plus one for each of the five retries gives 6.
        assertEquals(6, opens[0]);
        // After the refusal nothing prepares again, so the player stays idle.
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
        policy.resetRetryCount();
        // The count was just reset, so this refusal comes from the error type and not from the
        // limit.
        assertFalse(policy.tryRetry(ExoPlaybackException.createForSource(new IOException("no network"))));
    }
}
