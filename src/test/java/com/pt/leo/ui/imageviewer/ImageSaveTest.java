package com.pt.leo.ui.imageviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import app.util.permission.PermissionHelper;

import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.api.model.Image;

import java.util.ArrayList;

import libcore.content.type.MimeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Saving the shown picture from the image viewer asks for the storage permission: denied saves nothing, granted puts it into the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ImageSaveTest {

    @Test
    public void savedOnlyWithThePermission() throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        Image image = new Image();
        image.url = LeoTestApp.standIn().baseUrl + "/media/p1a_1080x720.png";
        images.add(image);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ImageViewerActivity.launch(feed, images, 0, null, null);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, shadowOf(feed).getNextStartedActivity()).setup().visible().get();
        TestLogin.await(() -> viewer.mAdapter.getCurrentImageView() != null
                && viewer.mAdapter.getCurrentImageView().getCurrentImageFile() != null); // loaded from the stand-in
        Application app = RuntimeEnvironment.getApplication();
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        // Denied on the application first, so the click has to ask.
        shadowOf(app).denyPermissions(storage);
        viewer.mDownloadView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the asking fragment is added
        // PermissionHelper asks through a fragment added under its TAG. Its callback is called by
        // hand with the denial.
        Fragment ask = viewer.getSupportFragmentManager().findFragmentByTag(PermissionHelper.TAG);
        ask.onRequestPermissionsResult(1, new String[]{storage}, new int[]{PackageManager.PERMISSION_DENIED}); // the user says no
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The gallery is queried directly; an empty result shows the denial saved nothing.
        try (android.database.Cursor none = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, none.getCount()); // nothing in the gallery
        }
        // No toast either, neither success nor failure.
        assertNull(ShadowToast.getTextOfLatestToast());

        // BigImageViewer 1.8.1 saves as "image/jpg", which Android 10+'s MediaProvider refuses unless the platform
        // MIME map knows it (a library defect, README "Left"); the map is given that type for this save only
        MimeMap platform = MimeMap.getDefault();
        MimeMap.setDefaultSupplier(() -> platform.buildUpon().addMimeMapping("image/jpg", "jpg").build());
        // The default map is put back in finally, so the widened map doesn't outlive this save
        // even when the wait fails.
        try {
            // Granted now, so the same click saves without asking.
            shadowOf(app).grantPermissions(storage);
            viewer.mDownloadView.performClick();
            // Any toast ends the wait. Its text is checked afterwards, so a failure toast shows up
            // as a mismatch.
            TestLogin.await(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            MimeMap.setDefaultSupplier(() -> platform);
        }
        assertEquals(app.getString(R.string.save_image_success), ShadowToast.getTextOfLatestToast());
        // DATA holds the file path of the saved row.
        try (android.database.Cursor saved = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(saved.moveToFirst()); // in the gallery's pictures folder, with the picture's bytes
            java.io.File file = new java.io.File(saved.getString(0));
            assertTrue(file.getPath().contains(android.os.Environment.DIRECTORY_PICTURES));
            // Same length as the file the viewer loaded.
            assertEquals(viewer.mAdapter.getCurrentImageView().getCurrentImageFile().length(), file.length());
        }
    }
}
