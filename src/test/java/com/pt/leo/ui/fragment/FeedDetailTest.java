/*
 * Opens FeedDetailActivity for a content id and finds its FeedDetailRootFragment. The picture test
 * logs in as u2 and waits for the single page. It then waits until the list holds a section item,
 * the content and a comment at index 4. After that it taps the author's follow button and waits
 * until the server data lists u3 under u2's follows and the button text changes. The video test
 * waits for a view named 00:15. The deleted-id test waits for the empty view and an empty pager.
 */
package com.pt.leo.ui.fragment;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.feed.RecommendFollowTest;
import app.feed.item.CommentBaseModel;
import app.feed.item.DetailSectionItem;
import app.feed.item.FeedItemViewModel;
import app.feed.loader.MultiTypeAdapter;
import app.repository.follow.FollowManager;

import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.api.model.FollowStatus;
import com.pt.leo.ui.FeedDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content detail opened by id (as from a message): the item, then its comments, the author's follow button in its real state; a video's player shows its length; a deleted item shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailTest {

    /**
     * param_url is set to the picture-info path for every id, including the video and the missing
     * one.
     */
    private static FeedDetailRootFragment open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class)
                .putExtra("content_id", id).putExtra("param_url", "/content/getPictureInfo");
        FeedDetailActivity activity = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FeedDetailRootFragment) return (FeedDetailRootFragment) f;
        }
        // Reached only when no FeedDetailRootFragment is attached after setup.
        throw new AssertionError("no detail page");
    }

    @Test
    public void pictureDetailShowsContentThenComments() throws Exception {
        TestLogin.loginAs("u2");
        FeedDetailRootFragment root = open("p1");
        await(() -> root.pagerAdapter.getCount() == 1 && root.pagerAdapter.getFragment(0) != null);
        FeedDetailItemFragment page = (FeedDetailItemFragment) root.pagerAdapter.getFragment(0);
        page.setPageSelected(true);
        // Waiting for index 4 to be a comment keeps the checks below from racing a partly loaded
        // list.
        await(() -> page.mRecyclerView != null && page.mRecyclerView.getAdapter() != null
                && ((MultiTypeAdapter) page.mRecyclerView.getAdapter()).getItems().size() >= 5
                && ((MultiTypeAdapter) page.mRecyclerView.getAdapter()).getItems().get(4) instanceof CommentBaseModel);
        MultiTypeAdapter adapter = (MultiTypeAdapter) page.mRecyclerView.getAdapter();
        // Expected layout: 0 is the section item, 1 the content itself, and 4 the first comment.
        assertTrue(adapter.getItems().get(0) instanceof DetailSectionItem);
        assertEquals("p1", ((FeedItemViewModel) adapter.getItems().get(1)).feedItem.id);
        assertEquals("图拍得真好", ((CommentBaseModel) adapter.getItems().get(4)).comment.textCommentInfo.content);

        // the author bar's follow button: u2 does not follow the author u3; a tap follows
        await(() -> FollowManager.getInstance().getFollowStatus("u3").getValue() == FollowStatus.FOLLOWSTATUS_UNFOLLOWED);
        // Lets the header row rebind with the follow status just observed, before its button text
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The row at adapter position 0 holds the author bar with the follow button.
        TextView follow = page.mRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.author_follow);
        assertEquals(page.getString(R.string.follow_btn_follow), follow.getText().toString());
        follow.performClick();
        await(() -> LeoTestApp.standIn().data.path("follows").path("u2").toString().contains("u3")
                && page.getString(R.string.follow_btn_followed).equals(follow.getText().toString()));
    }

    @Test
    public void videoDetailShowsItsLength() throws Exception {
        FeedDetailRootFragment root = open("v1");
        // The page's view must exist before its views are searched below.
        await(() -> root.pagerAdapter.getCount() == 1 && root.pagerAdapter.getFragment(0) != null && root.pagerAdapter.getFragment(0).getView() != null);
        // the player shows v1's 15 s until it plays
        await(() -> RecommendFollowTest.named(root.pagerAdapter.getFragment(0).getView(), "00:15") != null);
    }

    @Test
    public void deletedItemShowsEmptyState() throws Exception {
        FeedDetailRootFragment root = open("gone");
        await(() -> root.mEmptyView != null && root.mEmptyView.getVisibility() == View.VISIBLE);
        // A missing id leaves the pager with no pages at all.
        assertEquals(0, root.pagerAdapter.getCount());
    }
}
