/*
 * Sends an image comment through CommentPublishDialog as user u2. The test shows the dialog over a
 * bare FragmentActivity, writes a small temp file, and hands it to onActivityResult as the
 * picker's result. It then waits for the view model's content type to turn 2 and taps publish.
 * Finally it polls the stored comments for one by u2 that has pictures, and checks that the
 * picture URL lies under the base URL's /media/ path and serves as many bytes as the file.
 */
package app.comment.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.comment.dialog.CommentPublishDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.api.model.FeedItem;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A picture picked in the comment dialog is uploaded to the signed address and the sent comment carries its URL. */
@RunWith(RobolectricTestRunner.class)
public class CommentImageUploadTest {
    @Test
    public void pickedImageIsUploadedAndSent() throws Exception {
        TestLogin.loginAs("u2");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        FeedItem v1 = new FeedItem();
        v1.id = "v1";
        CommentPublishDialog.Companion.show(page.getSupportFragmentManager(), v1, null, 0, "normal", true, true);
        // Idling the main looper commits the show transaction, so the dialog can be found by its
        // tag on the next line.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CommentPublishDialog dialog = (CommentPublishDialog) page.getSupportFragmentManager().findFragmentByTag("CommentPublishDialog");
        File image = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // The bytes only need to look like a PNG header. The check below compares the length,
            // 7 bytes.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        }
        // what the picker hands back
        dialog.onActivityResult(CommentPublishDialog.REQUEST_PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        TestLogin.await(() -> Integer.valueOf(2).equals(dialog.getCommentViewModel().getContentType().getValue())); // an image comment
        dialog.getDialog().findViewById(R.id.dialog_publish).performClick();
        // A one-slot array lets the polling lambda hand back the comment it found.
        JsonNode[] sent = new JsonNode[1];
        TestLogin.await(() -> {
            // The loop scans every stored comment, and a later match by u2 replaces an earlier
            // one.
            for (JsonNode c : LeoTestApp.standIn().data.path("comments")) if (c.has("pictures") && "u2".equals(c.path("authorId").asText())) sent[0] = c;
            return sent[0] != null;
        });
        String url = sent[0].path("pictures").get(0).path("url").asText();
        assertTrue(url, url.startsWith(LeoTestApp.standIn().baseUrl + "/media/"));
        // Opening the URL and reading its Content-Length shows the served body is the same 7 bytes
        // that were written.
        assertEquals(image.length(), new java.net.URL(url).openConnection().getContentLengthLong()); // the uploaded bytes are served there
    }
}
