/*
 * Logs in as u2, writes a small file with a PNG signature into the cache directory, and wraps it
 * as a 720x720 LocalMediaInfo on a PublishPostInfo. It asks PublishApi for a publish sign and
 * hands the signed post to the PublishPostManager singleton. It then waits until the manager lists
 * an uploaded feed item. That item's id must equal the sign's contentId and lead u2's own content
 * list with one picture; the post is deleted at the end.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.client.core.api.PublishApi;
import app.feed.item.LocalMediaInfo;

import com.pt.leo.TestLogin;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.PublishPostInfo;
import com.pt.leo.api.model.PublishSignResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Publishing a picture post: sign, upload of the file, publish; the post leads the user's own posts. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {
    @Test
    public void picturePostIsUploadedAndPublished() throws Exception {
        // The publish and the later user-content request are made as u2.
        TestLogin.loginAs("u2");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Four bytes that open a PNG file; the file only has to exist with the image MIME
            // type.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        LocalMediaInfo media = new LocalMediaInfo();
        media.path = picture.getPath();
        media.mimeType = "image/png";
        media.width = 720;
        media.height = 720;
        PublishPostInfo post = new PublishPostInfo();
        post.desc = "新发的图";
        post.setLocalMediaInfo(Collections.singletonList(media));
        // blockingGet waits for the sign request; the sign covers the post's content type and the
        // files still pending upload.
        BaseResult<PublishSignResult> sign = new PublishApi().requestPublishSign(post.contentType, post.getPendingPublishFiles(), 1).blockingGet();
        assertEquals(200, sign.code);
        // The sign result is attached before the post is queued, and its contentId is what the
        // published item must carry.
        post.setPublishSignResult(sign.data);

        PublishPostManager manager = PublishPostManager.getInstance();
        manager.addPendPost(post);
        // Upload and publish finish asynchronously; await polls until the manager holds an
        // uploaded item.
        TestLogin.await(() -> !manager.getUploadedFeedItems().isEmpty());
        // The upload state must report success once the item is listed.
        assertTrue(manager.getUploadState().getValue());
        FeedItem published = manager.getUploadedFeedItems().get(0);
        assertEquals(sign.data.contentId, published.id);

        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("destUserId", "u2");
        // First page of u2's content, requested with cursor "0" and offset 0.
        BaseResult<DataList<FeedItem>> mine = new com.pt.leo.api.FeedRequest("POST", "/user/userContent", params).requestFeesList("0", 0).blockingGet();
        assertEquals(published.id, mine.data.items.get(0).id);
        // The single picture picked above is the only one on the published post.
        assertEquals(1, mine.data.items.get(0).pictureInfo.pictures.size());

        // the author deletes the post again: the stand-in's feeds are as seeded for the other tests
        java.util.Map<String, String> item = new java.util.HashMap<>();
        item.put("contentId", published.id);
        // A 200 code confirms the delete, which keeps the seeded feeds for the other tests.
        assertEquals(200, new com.pt.leo.api.FeedRequest("POST", "/content/deleteContent", item).deleteFeedItem(1).blockingGet().code);
    }
}
