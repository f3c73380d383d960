package com.pt.leo.ui.vertical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pt.leo.LeoTestApp;
import com.pt.leo.api.model.Article;
import com.pt.leo.api.model.Comment;
import com.pt.leo.model.Video;
import com.pt.leo.video.VideoPlayerViewTest;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** A comment's video opens in the video viewer, plays with the comment's text under it, and the viewer closes when it ends. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewerActivityTest {

    @Test
    public void playsTheCommentsVideoAndClosesAtItsEnd() throws Exception {
        Comment comment = new Comment();
        comment.textCommentInfo = new Article();
        comment.textCommentInfo.content = "这段太好笑了";
        Video video = new Video();
        video.url = LeoTestApp.standIn().baseUrl + "/media/v3.mp4";
        video.width = 720;
        video.height = 1280;
        comment.videoCommentInfo = new Comment.VideoCommentInfo();
        comment.videoCommentInfo.videos = Collections.singletonList(video);
        Intent intent = VideoViewerActivity.createIntent(RuntimeEnvironment.getApplication(), comment);

        ActivityController<VideoViewerActivity> controller = Robolectric.buildActivity(VideoViewerActivity.class, intent).setup();
        VideoViewerActivity activity = controller.get();
        assertEquals("这段太好笑了", activity.mCommentTv.getText().toString());
        assertEquals(video.url, activity.mPlayerView.getMeidaSrouce());
        VideoPlayerViewTest.await(activity.mPlayerView::isFirstFrameRendered);
        assertTrue(activity.mPlayerView.isPlaying());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(13)); // v3 lasts 12 s
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
