/*
 * Builds two Image entries pointing at media on the standIn() server and launches
 * ImageViewerActivity from a plain activity at index 1. The viewer is then built from the recorded
 * intent. The test checks the pager position and the "n/total" text, then polls until the current
 * page's SubsamplingScaleImageView is ready. Finally it pages back to item 0.
 */
package com.pt.leo.ui.imageviewer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pt.leo.LeoTestApp;
import com.pt.leo.TestLogin;
import com.pt.leo.api.model.Image;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A picture item's images open in the image viewer at the tapped one, which shows the picture; paging moves the "n/total" indicator. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Test
    public void opensAtTheTappedImageAndPages() throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        for (String name : new String[]{"p1_720x480.png", "p1b_480x720.png"}) {
            Image image = new Image();
            image.url = LeoTestApp.standIn().baseUrl + "/media/" + name;
            images.add(image);
        }
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 1 is the second of two images, so the pager opens on item 1 and the one-based
        // indicator reads 2/2.
        ImageViewerActivity.launch(feed, images, 1, null, null);
        Intent started = shadowOf(feed).getNextStartedActivity();

        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, started).setup().get();
        // Idling runs the work the viewer posted during setup, before the pager and indicator are
        // read.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, viewer.mPager.getCurrentItem());
        assertEquals("2/2", viewer.mIndicatorView.getText().toString());
        // A 320x470 bitmap that each poll draws the whole window into, so the picture view goes
        // through draw passes while the test waits for isReady.
        Canvas screen = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        TestLogin.await(() -> {
            viewer.getWindow().getDecorView().draw(screen); // the screen's frames
            SubsamplingScaleImageView picture = viewer.mAdapter.getCurrentImageView().getSSIV();
            return picture != null && picture.isReady(); // decoded and shown
        });
        // Moving back to item 0 and idling lets the indicator update to 1/2.
        viewer.mPager.setCurrentItem(0);
        shadowOf(getMainLooper()).idle();
        assertEquals("1/2", viewer.mIndicatorView.getText().toString());
    }
}
