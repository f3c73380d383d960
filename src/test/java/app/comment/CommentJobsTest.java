/*
 * Runs the comment features against the API data from LeoTestApp.standIn(), signed in through
 * UserSelfRepository.loginByThird. Each comment test calls login() first and then drives app
 * classes directly: CommentRepository with CommentLoader and CommentActions for the list, the
 * count and deletes, CommentReplyViewModel for replies, and the publisher proxy for every send.
 * The sheet tests open the vertical viewer through VerticalVideoFragmentTest, find rows with
 * rows() and lay them out with row(). sent() and find() read the stored comments to confirm what
 * reached the API. The last test only reads quick replies and does not sign in.
 */
package app.comment;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import org.robolectric.RuntimeEnvironment;

import app.comment.dialog.CommentMedia;
import app.comment.dialog.CommentPublishDialog;
import app.comment.dialog.CommentPublishInfo;
import app.comment.dialog.ICommunityService;
import app.comment.dialog.ServiceProxy;
import app.feed.item.CommentBaseModel;
import app.feed.item.ListItem;
import app.feed.loader.CommentLoader;
import app.feed.loader.DataSource;
import app.feed.loader.MultiTypeAdapter;
import app.feed.vertical.CommentBottomSheetFragment;
import app.feed.vertical.SmallCommentReplyFragment;
import app.feed.vertical.VerticalVideoFragmentTest;
import app.livedata.LiveData2;
import app.repository.CommentActions;
import app.repository.CommentRepository;
import app.repository.QuickReplyRepository;
import app.repository.account.UserManager;
import app.ui.base.BaseActivity;

import com.fasterxml.jackson.databind.JsonNode;
import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.data.QuickReplyItem;
import com.pt.leo.ui.loader.RecyclerListLoaderFragment;
import com.pt.leo.ui.vertical.CommentListFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.Comment;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.newRepository.UserSelfRepository;
import com.pt.leo.viewmodel.CommentReplyViewModel;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Comments against the API stand-in, signed in through the app's login: list, add, count, reply, delete; in a video's
 * comment sheet a second comment is written as the first, and a comment opens its replies, where a like is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every comment in these tests is sent through this proxy's launchPublishCommentService, which
     * returns false when it refuses to send, as it does for blank text.
     */
    private final ICommunityService.PublishApi publisher =
            ServiceProxy.INSTANCE.of(ICommunityService.class).diffActivityApi();

    private void login() throws Exception {
        // The login call is waited on with blockingGet. UserManager picks up the new user
        // separately, so the returned id is awaited there, because later steps read the author id
        // from UserManager.
        String uid = UserSelfRepository.loginByThird("detail-open-id", "access", "wechat", "评论测试").blockingGet().data.userId;
        await(() -> uid.equals(UserManager.getInstance().getUserId()));
    }

    private static CommentPublishInfo text(String text) {
        // Builds a plain text comment: TYPE_UNKNOWN media, an empty picture list, and null or
        // false for the remaining fields.
        return new CommentPublishInfo(CommentMedia.TYPE_UNKNOWN, text, new ArrayList<>(), null, null, false);
    }

    private static String text(Comment c) {
        return c.textCommentInfo.content;
    }

    @Test
    public void commentAddedShowsFirstWithCountAndDeletedOneIsGone() throws Exception {
        login();
        FeedItem v1 = new FeedItem();
        v1.id = "v1";
        CommentRepository comments = new CommentRepository(v1, null);
        CommentLoader loader = new CommentLoader(comments, false);
        // The empty observer keeps the loader's LiveData active, so the getValue() read further
        // down sees the current rows.
        loader.getItemsLiveData().observeForever(items -> { });
        loader.load();
        // The seeded data holds two comments on v1, and both must be loaded before the counts
        // below mean anything.
        await(() -> comments.isLoaded() && comments.getItems().size() == 2);
        // The shared count for v1 starts at 2, so one accepted publish should move it to 3.
        LiveData2<Long> count = CommentActions.setCommentCount("v1", 2);

        // Two spaces count as empty. The call returns false, nothing is sent, and the count stays
        // at 2.
        assertFalse("an empty comment is not sent", publisher.launchPublishCommentService(app, v1, text("  ")));
        assertTrue(publisher.launchPublishCommentService(app, v1, text("第一条测试评论")));
        // The count only changes after the API answers: 2 + 1 = 3.
        await(() -> Long.valueOf(3).equals(count.getValue()));

        // load(true) reloads from the first page. The new comment is expected at index 0, so the
        // list is newest first.
        loader.load(true);
        await(() -> comments.getItems().size() == 3);
        Comment mine = comments.getItems().get(0);
        assertEquals("第一条测试评论", text(mine));
        assertEquals("评论测试", mine.author.authorName);
        List<ListItem> rows = loader.getItemsLiveData().getValue();
        assertTrue(rows.get(0) instanceof CommentBaseModel);

        LiveData2<BaseResult> deleted = CommentActions.deleteComment(new CompositeDisposable(), mine);
        // The observer keeps the result LiveData active until the answer is posted.
        deleted.observeForever(r -> { });
        await(() -> deleted.getValue() != null);
        // Code 200 means the API accepted the delete.
        assertEquals(200, deleted.getValue().code);
        loader.load(true);
        // After the reload the list is back to the two seeded comments, and none of them carries
        // the deleted id.
        await(() -> comments.getItems().size() == 2);
        for (Comment c : comments.getItems()) assertFalse(mine.id.equals(c.id));

        // a comment that is only an emoji tag is sent as written, though it reads like JSON
        assertTrue(publisher.launchPublishCommentService(app, v1, text("[捂脸]")));
        // find() matches the stored "text" field against the raw tag, so this wait ends only if
        // the text was stored exactly as written.
        await(() -> LeoTestApp.standIn().find("comments", "text", "[捂脸]") != null);
    }

    @Test
    public void replyShowsUnderItsComment() throws Exception {
        login();
        Comment c1 = new Comment();
        c1.id = "c1";
        c1.contentId = "v1";
        // Builds the reply list for c1 on content v1. The other two arguments are passed as 0 and
        // null.
        CommentReplyViewModel replies = new CommentReplyViewModel(0, null, c1);
        DataSource<Comment> list = replies.getDataSource();
        list.getItemsLiveData().observeForever(items -> { });
        list.load(true);
        // Two rows are expected: c1 itself at index 0 and its one seeded reply at index 1.
        await(() -> list.getItemsLiveData().getValue() != null && list.getItemsLiveData().getValue().size() == 2);
        assertNotNull("the content the comment is on", replies.getRepository().getContent());
        assertEquals("谢谢喜欢", text(((CommentBaseModel) list.getItemsLiveData().getValue().get(1)).comment));

        // Publishing with c1 as the target makes the new comment a reply to it.
        assertTrue(publisher.launchPublishCommentService(app, c1, text("回复一下")));
        list.load(true);
        // After the reload c1 stays at index 0. The new reply sits at index 1, above the seeded
        // one.
        await(() -> list.getItemsLiveData().getValue().size() == 3);
        List<ListItem> rows = list.getItemsLiveData().getValue();
        assertEquals("c1", ((CommentBaseModel) rows.get(0)).comment.id);
        assertEquals("回复一下", text(((CommentBaseModel) rows.get(1)).comment));
    }

    /** The comment sheet of v1, opened from its page in the vertical viewer, its comments shown. */
    private static CommentBottomSheetFragment openCommentSheet() throws Exception {
        // openViewer(0) opens the viewer on its first page. Tapping the page's comment count adds
        // the sheet as a child of the fragment in android.R.id.custom, under the tag
        // "CommentBottomSheet".
        ActivityController<BaseActivity> viewer = VerticalVideoFragmentTest.openViewer(0);
        VerticalVideoFragmentTest.shownPage(viewer.get()).commentTv.performClick();
        // Idling the main looper runs the pending fragment transaction, so the sheet exists before
        // it is looked up.
        shadowOf(getMainLooper()).idle();
        Fragment page = viewer.get().getSupportFragmentManager().findFragmentById(android.R.id.custom);
        CommentBottomSheetFragment sheet = (CommentBottomSheetFragment) page.getChildFragmentManager().findFragmentByTag("CommentBottomSheet");
        // The sheet's list loads after the sheet opens. The wait ends once at least the two seeded
        // comments are bound.
        await(() -> rows(sheet.commentListFragment).size() >= 2);
        return sheet;
    }

    private static List<?> rows(RecyclerListLoaderFragment list) {
        // Returns an empty list while the RecyclerView or its MultiTypeAdapter does not exist yet,
        // so a wait can poll before the list is built.
        return list.recyclerView != null && list.recyclerView.getAdapter() instanceof MultiTypeAdapter
                ? ((MultiTypeAdapter) list.recyclerView.getAdapter()).getItems() : new ArrayList<>();
    }

    /** The row of comment {@code id} in {@code list}, laid out. */
    private static View row(RecyclerListLoaderFragment list, String id) {
        int position = 0;
        while (!id.equals(((CommentBaseModel) rows(list).get(position)).comment.id)) position++;
        list.recyclerView.scrollToPosition(position);
        // A RecyclerView creates view holders only during layout. Measuring, laying out at a fixed
        // 1080 by 1920 and idling the main looper makes the holder for the scrolled-to position
        // available.
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 1920);
        shadowOf(getMainLooper()).idle();
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean sent(String text) {
        // Matches on both the text and the signed-in user's id, so a comment with the same text by
        // another author does not count.
        for (JsonNode c : LeoTestApp.standIn().data.path("comments"))
            if (text.equals(c.path("text").asText()) && c.path("authorId").asText().equals(UserManager.getInstance().getUserId())) return true;
        return false;
    }

    @Test
    public void secondCommentIsWrittenFromTheSameSheet() throws Exception {
        login();
        CommentListFragment list = openCommentSheet().commentListFragment;
        // Both texts go through the same sheet in turn, so the second pass shows that the input
        // box opens the editor again after the first editor closed.
        for (String text : new String[]{"第一条弹层评论", "第二条弹层评论"}) {
            list.mPublishCommentText.performClick(); // the sheet's input box opens the editor
            shadowOf(getMainLooper()).idle();
            // The editor is a child fragment of the comment list, stored under the tag
            // "CommentPublishDialog".
            CommentPublishDialog editor = (CommentPublishDialog) list.getChildFragmentManager().findFragmentByTag("CommentPublishDialog");
            assertTrue("the editor stays open", editor != null && editor.getDialog().isShowing());
            ((EditText) editor.getDialog().findViewById(R.id.dialog_comment_edittext)).setText(text);
            shadowOf(getMainLooper()).idle(); // the draft is kept
            editor.getDialog().findViewById(R.id.dialog_publish).performClick();
            await(() -> sent(text) && editor.getDialog() == null); // sent, and the editor closed
        }
    }

    @Test
    public void commentInTheSheetOpensItsRepliesWhereALikeIsSent() throws Exception {
        login();
        CommentBottomSheetFragment sheet = openCommentSheet();
        // Tapping c1's comment_root switches the sheet from its list to the replies fragment.
        row(sheet.commentListFragment, "c1").findViewById(R.id.comment_root).performClick();
        shadowOf(getMainLooper()).idle();
        SmallCommentReplyFragment replies = (SmallCommentReplyFragment) sheet.commentReplyFragment;
        assertTrue("the replies show over the list", replies.isVisible() && !sheet.commentListFragment.isVisible());
        await(() -> rows(replies).size() == 2); // c1, then its reply r1
        row(replies, "r1").findViewById(R.id.header_like_layout).performClick();
        // The likers array is read as JSON text, and the user id is wrapped in quotes so that a
        // longer id that merely contains it cannot match.
        await(() -> LeoTestApp.standIn().find("comments", "id", "r1").path("likers").toString()
                .contains("\"" + UserManager.getInstance().getUserId() + "\""));
    }

    @Test
    public void quickRepliesOfATopicAreKept() throws Exception {
        // No login happens here, because this test only reads topic t1's quick replies.
        QuickReplyRepository repository = new QuickReplyRepository("t1");
        List<QuickReplyItem> seen = new ArrayList<>();
        // The observer replaces seen with each posted list, so seen always holds the latest list.
        repository.getQuickReplies().observeForever(list -> { seen.clear(); seen.addAll(list); });
        // fetchQuickReplies is a suspend function. It is called through runBlocking, with the
        // lambda passing the coroutine's continuation.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repository.fetchQuickReplies("t1", cont));
        await(() -> seen.size() == 2);
        assertEquals("好可爱", seen.get(0).replyContent);
    }
}
