package app.comment;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.comment.dialog.CommentMedia;
import app.comment.dialog.CommentPublishInfo;
import app.comment.dialog.ICommunityService;
import app.comment.dialog.ServiceProxy;
import app.feed.item.CommentBaseModel;
import app.feed.item.ListItem;
import app.feed.loader.CommentLoader;
import app.feed.loader.DataSource;
import app.livedata.LiveData2;
import app.repository.CommentActions;
import app.repository.CommentRepository;
import app.repository.QuickReplyRepository;
import app.repository.account.UserManager;

import com.pt.leo.data.QuickReplyItem;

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

/** Comments against the API stand-in, signed in through the app's login: list, add, count, reply, delete. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ICommunityService.PublishApi publisher =
            ServiceProxy.INSTANCE.of(ICommunityService.class).diffActivityApi();

    private void login() throws Exception {
        String uid = UserSelfRepository.loginByThird("detail-open-id", "access", "wechat", "评论测试").blockingGet().data.userId;
        await(() -> uid.equals(UserManager.getInstance().getUserId()));
    }

    private static CommentPublishInfo text(String text) {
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
        loader.getItemsLiveData().observeForever(items -> { });
        loader.load();
        await(() -> comments.isLoaded() && comments.getItems().size() == 2);
        LiveData2<Long> count = CommentActions.setCommentCount("v1", 2);

        assertFalse("an empty comment is not sent", publisher.launchPublishCommentService(app, v1, text("  ")));
        assertTrue(publisher.launchPublishCommentService(app, v1, text("第一条测试评论")));
        await(() -> Long.valueOf(3).equals(count.getValue()));

        loader.load(true);
        await(() -> comments.getItems().size() == 3);
        Comment mine = comments.getItems().get(0);
        assertEquals("第一条测试评论", text(mine));
        assertEquals("评论测试", mine.author.authorName);
        List<ListItem> rows = loader.getItemsLiveData().getValue();
        assertTrue(rows.get(0) instanceof CommentBaseModel);

        LiveData2<BaseResult> deleted = CommentActions.deleteComment(new CompositeDisposable(), mine);
        deleted.observeForever(r -> { });
        await(() -> deleted.getValue() != null);
        assertEquals(200, deleted.getValue().code);
        loader.load(true);
        await(() -> comments.getItems().size() == 2);
        for (Comment c : comments.getItems()) assertFalse(mine.id.equals(c.id));
    }

    @Test
    public void replyShowsUnderItsComment() throws Exception {
        login();
        Comment c1 = new Comment();
        c1.id = "c1";
        c1.contentId = "v1";
        CommentReplyViewModel replies = new CommentReplyViewModel(0, null, c1);
        DataSource<Comment> list = replies.getDataSource();
        list.getItemsLiveData().observeForever(items -> { });
        list.load(true);
        await(() -> list.getItemsLiveData().getValue() != null && list.getItemsLiveData().getValue().size() == 2);
        assertNotNull("the content the comment is on", replies.getRepository().getContent());
        assertEquals("谢谢喜欢", text(((CommentBaseModel) list.getItemsLiveData().getValue().get(1)).comment));

        assertTrue(publisher.launchPublishCommentService(app, c1, text("回复一下")));
        list.load(true);
        await(() -> list.getItemsLiveData().getValue().size() == 3);
        List<ListItem> rows = list.getItemsLiveData().getValue();
        assertEquals("c1", ((CommentBaseModel) rows.get(0)).comment.id);
        assertEquals("回复一下", text(((CommentBaseModel) rows.get(1)).comment));
    }

    @Test
    public void quickRepliesOfATopicAreKept() throws Exception {
        QuickReplyRepository repository = new QuickReplyRepository("t1");
        List<QuickReplyItem> seen = new ArrayList<>();
        repository.getQuickReplies().observeForever(list -> { seen.clear(); seen.addAll(list); });
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> repository.fetchQuickReplies("t1", cont));
        await(() -> seen.size() == 2);
        assertEquals("好可爱", seen.get(0).replyContent);
    }
}
