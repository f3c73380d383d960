/*
 * Tests the publish page in three flows. open builds PublishPostActivity directly with pub type 3
 * and returns its fragment once attached. The main-screen flow instead calls MainFragment's
 * private openPublishPage by reflection, so the page is started for a result and its RESULT_OK can
 * be fed back to MainActivity. Picked media never come from a real picker: files are written to
 * temporary storage and handed to onActivityResult with the fragment's request codes. Uploads are
 * checked through PublishPostManager's uploaded items and the items in LeoTestApp.standIn()'s
 * data.
 */
package com.pt.leo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.feed.AutoScrollFeedFragment;
import app.feed.item.FeedItemViewModel;
import app.feed.item.PublishProgressModel;
import app.repository.PublishPostManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.ui.activity.PublishPostActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Publishing from the main screen's "+": empty and logged-out posts are not sent; a post with a picked image is uploaded, published, and shows its progress row at the top of the recommend list while it uploads, then itself; the "+" sheet's images ask the storage permission, then open the picker; a too-large video is refused, a picked video is published with its length. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostJobsTest {

    private static PublishPostFragment open(FragmentActivity[] out) throws Exception {
        Intent intent = new Intent().putExtra("param_pub_type", 3);
        intent.setClassName("com.pt.leo", PublishPostActivity.class.getName());
        FragmentActivity activity = Robolectric.buildActivity(PublishPostActivity.class, intent).setup().get();
        // Passed out through the array because the method already returns the fragment. Callers
        // need the activity to check finishing, results and started intents.
        out[0] = activity;
        TestLogin.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        return (PublishPostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void emptyOrLoggedOutIsNotSentAndPickedImagePostIsPublished() throws Exception {
        FragmentActivity[] a = new FragmentActivity[1];
        PublishPostFragment page = open(a);
        // The button starts disabled with no text and enables once text is entered.
        assertFalse("an empty post can't be published", page.mPublishPostBtn.isEnabled());
        page.mContentEditText.setText("你好");
        assertTrue(page.mPublishPostBtn.isEnabled());
        page.mPublishPostBtn.performClick();
        // While logged out, publishing starts the login page instead, and the publish page stays
        // open.
        Intent next = shadowOf(a[0]).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().contains("Login"));
        assertFalse(a[0].isFinishing());
        // Finished by hand so that the logged-in attempt runs on a fresh activity.
        a[0].finish();

        TestLogin.loginAs("u1");
        // the main screen's "+" opens the page for a result
        FragmentActivity main = Robolectric.buildActivity(com.pt.leo.ui.activity.MainActivity.class).setup().get();
        androidx.fragment.app.Fragment mainFragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        ContentFeedFragment home = ((MainFragment) mainFragment).findChildFragment(ContentFeedFragment.class);
        // Waits until tab 1 is an AutoScrollFeedFragment with loaded items, so the observer added
        // next records only the changes that come after.
        TestLogin.await(() -> home.tabInfos.size() > 1 && home.tabInfos.get(1).fragment instanceof AutoScrollFeedFragment
                && ((AutoScrollFeedFragment) home.tabInfos.get(1).fragment).getFeedRepo().getItemsLiveData().getValue() != null, 20);
        List<Object> firstRows = new ArrayList<>(); // what the recommend list shows first, as it changes
        ((AutoScrollFeedFragment) home.tabInfos.get(1).fragment).loader.getLiveData().observeForever(rows -> firstRows.add(((List<?>) rows).isEmpty() ? null : ((List<?>) rows).get(0)));
        java.lang.reflect.Method openPage = MainFragment.class.getDeclaredMethod("openPublishPage", int.class);
        openPage.setAccessible(true);
        // Called by reflection because openPublishPage is private. It starts the page for a
        // result, as the intent read next confirms.
        openPage.invoke(mainFragment, 3);
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PublishPostActivity.class.getName(), opened.intent.getComponent().getClassName());
        a[0] = Robolectric.buildActivity(PublishPostActivity.class, opened.intent).setup().get();
        TestLogin.await(() -> a[0].getSupportFragmentManager().findFragmentById(R.id.container) != null);
        PublishPostFragment page2 = (PublishPostFragment) a[0].getSupportFragmentManager().findFragmentById(R.id.container);
        File image = File.createTempFile("pick", ".png");
        // A 30x20 PNG written with the JDK's ImageIO, so its width of 30 can be checked on the
        // stored item.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(30, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", image);
        // what the picker hands back
        page2.onActivityResult(PublishPostFragment.REQ_ADD_IMAGES, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        TestLogin.await(() -> page2.mediaList.size() == 1);
        // One picked image puts the fragment in its image state.
        assertEquals(PublishPostFragment.ST_IMAGE, page2.state);
        page2.mContentEditText.setText("我的第一张图");
        page2.mPublishPostBtn.performClick();
        TestLogin.await(() -> a[0].isFinishing());
        // The page sets RESULT_OK as it finishes; that result is handed to MainActivity below.
        assertEquals(Activity.RESULT_OK, shadowOf(a[0]).getResultCode());
        TestLogin.await(() -> !PublishPostManager.getInstance().getUploadedFeedItems().isEmpty());
        FeedItem post = PublishPostManager.getInstance().getUploadedFeedItems().get(0);
        boolean inFeed = false;
        // Scans every stored item: the one with the post's id must have u1 as author, and its
        // first picture must be 30 wide.
        for (JsonNode item : LeoTestApp.standIn().data.path("items")) {
            if (item.path("id").asText().equals(post.id) && "u1".equals(item.path("authorId").asText())) inFeed = true;
            if (item.path("id").asText().equals(post.id)) assertEquals(30, item.path("pictureInfo").path("pictures").get(0).path("width").asInt()); // its size went with it
        }
        assertTrue("the post is one of the stand-in's items", inFeed);
        boolean progressShown = false; // while it uploaded, the post's progress row led the recommend list
        // Any recorded first row counts, because the progress row leads the list only while the
        // upload runs and later emissions replace it.
        for (Object row : firstRows) progressShown |= row instanceof PublishProgressModel && "我的第一张图".equals(((PublishProgressModel) row).publishPostInfo.desc);
        assertTrue(progressShown);
        // back on the main screen: MainFragment hands the success to the home feed, which reloads with the post
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        // hasText searches the whole window's view tree, so the post's text is found wherever the
        // reloaded list places it.
        TestLogin.await(() -> hasText(main.getWindow().getDecorView(), "我的第一张图"));
        Object first = firstRows.get(firstRows.size() - 1); // then the post itself
        assertEquals(post.id, ((FeedItemViewModel) first).feedItem.id);
    }

    @Test
    public void imagesFromThePlusSheetAskTheStoragePermissionThenOpenThePicker() throws Exception {
        TestLogin.loginAs("u1");
        FragmentActivity main = Robolectric.buildActivity(com.pt.leo.ui.activity.MainActivity.class).setup().get();
        ((com.chaychan.library.BottomBarLayout) main.findViewById(R.id.bottom_bar)).getBottomItem(2).performClick(); // "+"
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The "+" sheet is the latest dialog. The entry is found by its label string, and its
        // parent row is clicked.
        android.view.View sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.view.View) app.feed.RecommendFollowTest.named(sheet, main.getString(R.string.main_publish_live)).getParent()).performClick(); // 传图片
        Intent opened = shadowOf(main).getNextStartedActivityForResult().intent;
        FragmentActivity page = Robolectric.buildActivity(PublishPostActivity.class, opened).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The storage permission is requested before any picker opens.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The next intent started for a result is the system permission request, not the picker.
        assertEquals(android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS, // the question, no picker before the answer
                shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        shadowOf(page).grantPermissions(asked.requestedPermissions);
        // Both steps are needed: the grant sets the permission state, and the callback runs the
        // fragment's handling that then opens the picker.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker asks for any image type.
        assertEquals("image/*", picker.getType());
    }

    /**
     * Depth-first search for a TextView whose text contains the string, checking each ViewGroup's
     * children in order.
     */
    private static boolean hasText(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void tooLargeVideoIsRefusedAndOneWithinTheLimitIsPublishedWithItsLength() throws Exception {
        TestLogin.loginAs("u1");
        FragmentActivity[] a = new FragmentActivity[1];
        PublishPostFragment page = open(a);
        File video = File.createTempFile("pick", ".mp4");
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) { // a sparse file past the limit
            // The size is (MAX_VIDEO_SIZE_MB + 1) × BYTES_PER_MB, one megabyte over the limit. The
            // 1L makes the product a long, so it cannot overflow int.
            file.setLength((PublishPostFragment.MAX_VIDEO_SIZE_MB + 1L) * PublishPostFragment.BYTES_PER_MB);
        }
        page.onActivityResult(PublishPostFragment.REQ_ADD_VIDEO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        TestLogin.await(() -> page.mediaList.size() == 1);
        // The oversized video is still accepted into the media list; the size is refused only on
        // publish.
        assertEquals(PublishPostFragment.ST_VIDEO, page.state);
        page.mPublishPostBtn.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the debounced click is enabled again
        // MAX_VIDEO_SIZE_MB serves as both the plural quantity and the format argument.
        assertEquals(a[0].getResources().getQuantityString(R.plurals.msg_video_reach_max_limit,
                PublishPostFragment.MAX_VIDEO_SIZE_MB, PublishPostFragment.MAX_VIDEO_SIZE_MB), ShadowToast.getTextOfLatestToast());
        assertFalse("not sent", a[0].isFinishing());
        video.delete();

        File small = File.createTempFile("pick", ".mp4"); // 15 s long, as the device's media metadata says
        java.nio.file.Files.write(small.toPath(), new byte[1000]);
        // Robolectric's media retriever returns only metadata registered for this data source, so
        // a duration of 15000 ms is registered here.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(a[0], Uri.fromFile(small)), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        page.onActivityResult(PublishPostFragment.REQ_ADD_VIDEO, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(small)));
        // The picked item's size is the file's 1000 bytes.
        TestLogin.await(() -> page.mediaList.get(0).size == 1000);
        // 15000 ms is 15 s, shown on the tile as 0:15.
        TestLogin.await(() -> app.feed.RecommendFollowTest.showsText(page.mMediaGridLayout, "0:15")); // the picked video's tile
        page.mPublishPostBtn.performClick();
        TestLogin.await(() -> a[0].isFinishing());
        TestLogin.await(() -> !PublishPostManager.getInstance().getUploadedFeedItems().isEmpty());
        FeedItem post = PublishPostManager.getInstance().getUploadedFeedItems().get(0);
        assertEquals(15, post.videoInfo.duration); // the posted item the home list shows, and the stored one: 15 s
        assertEquals(15, LeoTestApp.standIn().find("items", "id", post.id).path("videoInfo").path("duration").asInt());
    }
}
