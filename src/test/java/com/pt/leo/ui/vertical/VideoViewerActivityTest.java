package com.pt.leo.ui.vertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.feed.vertical.VerticalVideoFragmentTest;
import app.ui.base.BaseActivity;

import com.pt.leo.LeoTestApp;
import com.pt.leo.TestLogin;
import com.pt.leo.video.VideoPlayerViewTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** A god comment's video, tapped in the vertical viewer, opens in the video viewer, plays with the comment's text under it, and the viewer closes when it ends. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewerActivityTest {

    @Test
    public void playsTheCommentsVideoAndClosesAtItsEnd() throws Exception {
        // The viewer is opened through the vertical feed, so the intent under test is the one the
        // app itself builds.
        ActivityController<BaseActivity> host = VerticalVideoFragmentTest.openViewer(1); // v2: its god comment is a video (seed c5)
        VideoViewHolder page = VerticalVideoFragmentTest.shownPage(host.get());
        TestLogin.await(() -> page.godCommentView.isShown(), 100);
        page.godCommentView.mImageContent.performClick(); // the comment video's thumbnail
        // Robolectric starts no activity on a click; it only records the intent, so it is taken
        // here and the viewer is built from it.
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        // Pauses the host as the system would when another activity comes up on top.
        host.pause();

        ActivityController<VideoViewerActivity> controller = Robolectric.buildActivity(VideoViewerActivity.class, intent).setup();
        VideoViewerActivity activity = controller.get();
        assertEquals("同一座山，我拍到了这段", activity.mCommentTv.getText().toString());
        assertEquals(LeoTestApp.standIn().baseUrl + "/media/v3.mp4", activity.mPlayerView.getMeidaSrouce());
        VideoPlayerViewTest.await(activity.mPlayerView::isFirstFrameRendered);
        assertTrue(activity.mPlayerView.isPlaying());

        // 13 s of looper time passes the 12 s video's end by one second, room for the ended state
        // to close the viewer.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(13)); // v3 lasts 12 s
        assertTrue(activity.isFinishing());
        // Only the exit transition's resource type is checked, not which animation it is.
        assertEquals("anim", activity.getResources().getResourceTypeName(shadowOf(activity).getPendingTransitionExitAnimationResourceId()));
        // Runs the rest of the lifecycle so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }
}
