/*
 * Builds a picture feed card in a plain AppCompatActivity and binds it to the first item of the
 * picture list. It opens the card's share sheet by clicking the share button. Sheet entries are
 * found by integer view tag and clicked. Effects are read back from the server data behind
 * LeoTestApp.standIn(), from ShareAction's recorded shares and from the shadowed DownloadManager.
 * One test, as u1, shares to WEIXIN and sends a report. The other, as the post's author u3,
 * deletes the post, toggles auto-play, sends a not-interested reason and downloads a video.
 */
package app.share;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.quickreply.BaseViewModel;

import com.fasterxml.jackson.databind.JsonNode;
import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.ui.itemview.FeedItemViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The share sheet opened from a feed card's share button: WeChat share counted, report sent, own post deleted, "not interested". */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    /**
     * Set by openSheetOfFirstPicture; later sheets in the same test are shown on it.
     */
    private AppCompatActivity activity;
    /**
     * The bound item; server() looks it up by this id.
     */
    private FeedItem item;
    /**
     * Kept so the share button can be clicked again to reopen the sheet.
     */
    private View card;

    private void openSheetOfFirstPicture() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // The frame gives the inflated card its layout parameters; inflating with attachToRoot
        // false needs the parent added by hand.
        activity.setContentView(parent);
        card = LayoutInflater.from(activity).inflate(R.layout.card_feed_picture, parent, false);
        parent.addView(card);
        // The picture list, reloaded from the start by load(true).
        FeedListRepository pictures = FeedListRepository.obtain("/content/pictureList", new HashMap<>(), false);
        pictures.load(true);
        // Loading is asynchronous; await polls until the list holds at least one item.
        await(() -> pictures.getDataLiveData().getValue() != null && !pictures.getDataLiveData().getValue().isEmpty());
        item = pictures.getDataLiveData().getValue().get(0);
        // Binding connects the card's share button to a sheet for this item.
        new FeedItemViewHolder(card, parent, 2, "recommend", "test").bind(item, false, null, new BaseViewModel(2, 2) { });
        card.findViewById(R.id.share).performClick();
        // Runs the posted work, so the sheet is showing before tap reads the newest dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the entry by its integer tag in the newest dialog; a tag the sheet lacks gives null
     * and the click throws.
     */
    private static void tap(int tag) {
        View entry = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag);
        entry.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonNode server() {
        // The entry in the server's items whose id matches; it is null once the item is deleted,
        // which the delete check relies on.
        return LeoTestApp.standIn().find("items", "id", item.id);
    }

    @Test
    public void wechatShareIsCountedAndReportIsSent() throws Exception {
        // The WEIXIN share at tap(1) runs with this package present in the shadow package manager.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        TestLogin.loginAs("u1");
        openSheetOfFirstPicture();
        assertEquals("p1", item.id); // by u3: the sheet offers a report, not a delete
        // Tag 6, which the author taps to delete, must be missing from u1's sheet.
        assertEquals(null, ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(6));
        // The count before sharing, so the wait can look for exactly one more.
        long shares = server().path("shareCount").asLong();
        tap(1);
        // The last recorded share is the one just made.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.shared.get(ShareAction.shared.size() - 1).platform);
        // The share count reaches the server asynchronously.
        await(() -> server().path("shareCount").asLong() == shares + 1);

        // The sheet is opened again before the report entry is tapped.
        card.findViewById(R.id.share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(5);
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the list entry at position 1; the report is expected to carry reason "2".
        reasons.getListView().performItemClick(null, 1, 1);
        // Matches a substring of the serialized reports, so it depends on the stored entry listing
        // id, reason and userId in this order.
        await(() -> LeoTestApp.standIn().data.path("reports").toString().contains("\"id\":\"p1\",\"reason\":\"2\",\"userId\":\"u1\""));
    }

    @Test
    public void ownPostIsDeletedAndNotInterestedIsReported() throws Exception {
        // u3 is the author of p1, so the sheet includes the delete entry.
        TestLogin.loginAs("u3");
        openSheetOfFirstPicture();
        tap(6);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the item is gone from the server's items.
        await(() -> server() == null);
        FeedListRepository pictures = FeedListRepository.obtain("/content/pictureList", new HashMap<>(), false);
        pictures.load(true);
        // A fresh load must now start with an item other than p1.
        await(() -> pictures.getDataLiveData().getValue() != null && !pictures.getDataLiveData().getValue().isEmpty()
                && !"p1".equals(pictures.getDataLiveData().getValue().get(0).id));

        // The item object is still held locally, so a menu can be shown for it after the delete.
        ShareHelper.showFeedItemMenu(activity, new io.reactivex.disposables.CompositeDisposable(), item, null, true,
                new BaseViewModel(2, 2) { }); // the video page's sheet adds auto-play and "not interested"
        // Read before toggling, so the assertion holds whatever the starting value was.
        boolean autoPlay = app.util.AppSettings.isAutoPlay();
        // Tag 8 toggles auto-play.
        tap(8);
        assertEquals(!autoPlay, app.util.AppSettings.isAutoPlay());
        ShareHelper.showFeedItemMenu(activity, new io.reactivex.disposables.CompositeDisposable(), item, null, true,
                new BaseViewModel(2, 2) { });
        // Tag 9 opens the reason list.
        tap(9);
        Dialog reasons = ShadowDialog.getLatestDialog();
        // The reason entries are the children of the first view in the dialog's content frame.
        ViewGroup list = (ViewGroup) ((ViewGroup) reasons.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the last reason.
        list.getChildAt(list.getChildCount() - 1).performClick();
        await(() -> LeoTestApp.standIn().data.path("feedbacks").size() == 1
                && LeoTestApp.standIn().data.path("feedbacks").get(0).has("userId")); // the whole entry: the stand-in adds it, then fills it
        JsonNode sent = LeoTestApp.standIn().data.path("feedbacks").get(0); // the last reason, with the item's statistics
        // The last entry's index is count minus 1, and the sent type is one less than that; with 6
        // children the last index is 5 and the type is "4".
        assertEquals(String.valueOf(list.getChildCount() - 2), sent.path("type").asText());
        assertTrue(sent.path("info").asText().contains("source"));
        // Choosing a reason closes the dialog.
        assertFalse(reasons.isShowing());

        // Storage permission is granted, so saving the video can go ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo downloads = new PackageInfo(); // the system's download provider
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
        FeedListRepository videos = FeedListRepository.obtain("/content/videoList", new HashMap<>(), false);
        videos.load(true);
        await(() -> videos.getDataLiveData().getValue() != null && !videos.getDataLiveData().getValue().isEmpty());
        FeedItem video = videos.getDataLiveData().getValue().get(0);
        ShareHelper.showShareSheet(activity, new io.reactivex.disposables.CompositeDisposable(), video, null);
        java.io.File update = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), app.update.ApkDownloader.APK_NAME); // an update downloaded before
        update.getParentFile().mkdirs();
        // createNewFile returns true only when the file was absent, so the later check proves the
        // save left it in place.
        assertTrue(update.createNewFile());
        tap(7); // download the video
        assertTrue("saving a video keeps the update package", update.exists());
        android.app.DownloadManager downloader = activity.getSystemService(android.app.DownloadManager.class);
        // Exactly one request reached the DownloadManager.
        assertEquals(1, shadowOf(downloader).getRequestCount());
        // try-with-resources closes the cursor; its first row must be the video's URL.
        try (android.database.Cursor queued = downloader.query(new android.app.DownloadManager.Query())) {
            assertTrue(queued.moveToFirst());
            assertEquals(video.videoInfo.url, queued.getString(queued.getColumnIndexOrThrow(android.app.DownloadManager.COLUMN_URI)));
        }
    }
}
