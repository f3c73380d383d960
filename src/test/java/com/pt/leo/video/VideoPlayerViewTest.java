/*
 * Drives a VideoPlayerView directly against media on the standIn() server and records every state
 * and error its PlayerListener reports. The test plays v1 to its first frame and checks that a
 * user pause survives resumePlayback. It then lets the main looper's clock run past the end. Last
 * it switches to a URL under /media/expired/ and expects a source error. await is public so other
 * tests can use the same polling loop.
 */
package com.pt.leo.video;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.pt.leo.LeoTestApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A video from the stand-in plays in the app's player view: its states, first frame, the user's pause, the end and errors reach the view's listener. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerViewTest {

    public static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 400 times, sleeping 10 ms and idling the main looper between checks, so
        // callbacks posted by the player get to run. The final assert turns a timeout of roughly 4
        // s plus idling into a test failure.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    @Test
    public void playsPausesEndsAndReportsErrors() throws Exception {
        VideoPlayerView view = new VideoPlayerView(RuntimeEnvironment.getApplication());
        List<Integer> states = new ArrayList<>();
        List<ExoPlaybackException> errors = new ArrayList<>();
        view.setPlayerListener(new VideoPlayerView.PlayerListener() {
            @Override public void onPlayerStateChanged(boolean playWhenReady, int state) { states.add(state); }
            @Override public void onPlayerError(ExoPlaybackException error) { errors.add(error); }
        });
        view.setMediaSource(LeoTestApp.standIn().baseUrl + "/media/v1.mp4");
        view.start();
        await(view::isFirstFrameRendered);
        assertTrue(view.isPlaying() && view.isActive());
        // The first state reported after start is buffering, before playback reaches ready.
        assertEquals(Player.STATE_BUFFERING, (int) states.get(0));

        // true marks the pause as the user's own, which resumePlayback below does not undo; start
        // is needed to play again.
        view.pausePlayback(true);
        view.resumePlayback();
        assertFalse("the user's pause is kept", view.isPlaying());
        view.start();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(16)); // v1 lasts 15 s
        assertEquals(Player.STATE_ENDED, (int) states.get(states.size() - 1));
        assertFalse(view.isPlaying());

        view.setMediaSource(LeoTestApp.standIn().baseUrl + "/media/expired/v1.mp4");
        view.start();
        await(() -> !errors.isEmpty());
        // The missing source reaches the listener as a source-type error, and the view is no
        // longer active afterwards.
        assertEquals(ExoPlaybackException.TYPE_SOURCE, errors.get(0).type);
        assertFalse(view.isActive());
        view.release();
    }
}
