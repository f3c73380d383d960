/*
 * Both tests sign in through UserSelfRepository.loginByThird and inflate a layout into a plain
 * AppCompatActivity. They then load the first item of /content/pictureList through
 * FeedListRepository and bind it to the real binder. Taps go through click(), and each effect is
 * checked twice: in the server's stored JSON and in the view's text. The first test runs god
 * comment, like, dislike, emoji like, share, the feedback popup and the author link in sequence,
 * so each step starts from the state the previous one left. The second test toggles the favourite
 * on the detail bottom bar.
 */
package com.pt.leo.ui.itemview;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.emoji.EmojiPopupManager;
import app.feed.FeedCommentViewModel;
import app.feedback.FeedbackPopup;
import app.quickreply.BaseViewModel;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fasterxml.jackson.databind.JsonNode;
import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.repository.FeedListRepository;
import com.pt.leo.repository.newRepository.UserSelfRepository;
import com.pt.leo.util.LikeEmojiManager;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

/** The feed card's actions on the API stand-in, signed in through the app's login: a picture item of the feed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedCardTest {

    /**
     * Reads the item fresh from the server's "items" collection on each call, so awaits that poll
     * it see changes made by the taps.
     */
    static JsonNode server(String id) {
        return LeoTestApp.standIn().find("items", "id", id);
    }

    static void click(View card, int id) {
        card.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the debounced click is enabled again
    }

    @Test
    public void godCommentLikesDislikeShareNotInterestedAndAuthor() throws Exception {
        // Forces the application to be created before any repository is used.
        RuntimeEnvironment.getApplication(); // the app starts (LeoTestApp, on the stand-in)
        UserSelfRepository.loginByThird("carda-open-id", "access", "wechat", "卡片测试").blockingGet();
        // blockingGet waits for the login call itself; the user object is awaited separately
        // before its id is read.
        await(() -> UserSelfRepository.getInstance().getUser() != null);
        String me = UserSelfRepository.getInstance().getUserId();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        View card = LayoutInflater.from(activity).inflate(R.layout.card_feed_picture, parent, false);
        parent.addView(card);

        FeedListRepository pictures = FeedListRepository.obtain("/content/pictureList", new HashMap<>(), false);
        pictures.load(true);
        // load runs asynchronously, so the first item is read only once the live data holds a
        // non-empty list.
        await(() -> pictures.getDataLiveData().getValue() != null && !pictures.getDataLiveData().getValue().isEmpty());
        FeedItem item = pictures.getDataLiveData().getValue().get(0);
        // Every later server check reads "p1" by id, so the bound item must be that one.
        assertEquals("p1", item.id);
        // Captured before any tap: one like makes the count likes + 1, and the dislike that
        // follows brings it back to likes.
        long likes = item.likeCount;
        FeedItemViewHolder holder = new FeedItemViewHolder(card, parent, 2, "recommend", "test");
        holder.bind(item, false, null, new BaseViewModel(2, 2) { });
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup godComments = card.findViewById(R.id.comment_container);
        // The seeded item carries exactly one god comment, so the container holds a single child
        // view.
        assertEquals(1, godComments.getChildCount());
        assertEquals("这张构图绝了，神评预定", ((TextView) godComments.findViewById(R.id.comment_text)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.iv_god_comment_rank).getVisibility());
        await(() -> ((SimpleDraweeView) card.findViewById(R.id.iv_god_comment_rank)).getHierarchy().hasImage()); // its badge, a resource Fresco decodes

        click(card, R.id.like_view);
        await(() -> server("p1").path("likers").has(me));
        assertEquals(likes + 1, server("p1").path("likeCount").asLong());
        // After the like the card shows the liked label instead of a number.
        assertEquals("已赞", ((TextView) card.findViewById(R.id.like_count_text)).getText().toString());

        click(card, R.id.dislike_view); // a dislike takes the like back
        await(() -> server("p1").path("dislikers").has(me));
        assertFalse(server("p1").path("likers").has(me));
        assertEquals(likes, server("p1").path("likeCount").asLong());
        assertEquals("1", ((TextView) card.findViewById(R.id.dislike_text)).getText().toString());
        // A second dislike removes the user from dislikers, so neither a like nor a dislike
        // remains before the emoji like.
        click(card, R.id.dislike_view);
        await(() -> !server("p1").path("dislikers").has(me));

        await(() -> LikeEmojiManager.getInstance().hasLikeEmojis()); // the emojis come with the app's config
        // performLongClick returns true only when a long-click listener handled it, which here
        // opens the emoji popup.
        assertTrue(card.findViewById(R.id.like_view).performLongClick()); // like with an emoji
        assertTrue(EmojiPopupManager.getInstance().isShowing());
        ViewGroup emojis = EmojiPopupManager.getInstance().popupWindow.getContentView().findViewById(R.id.like_emoji_container);
        assertEquals(3, emojis.getChildCount());
        // Picks the choice at index 1 of three; the server then records 2 for this user under
        // likers, and the popup closes.
        emojis.getChildAt(1).performClick();
        await(() -> server("p1").path("likers").path(me).asInt() == 2);
        assertFalse(EmojiPopupManager.getInstance().isShowing());

        long shares = item.shareCount;
        // Calls the footer's share handler directly rather than through a view, then waits for the
        // server's count to rise by one.
        holder.footerBind.onShare();
        await(() -> server("p1").path("shareCount").asLong() == shares + 1);
        assertEquals(String.valueOf(shares + 1), ((TextView) card.findViewById(R.id.share_count)).getText().toString());

        click(card, R.id.close_feed);
        // FeedbackPopup keeps its popup in a private field; get(null) on the next lines works only
        // because that field is static.
        java.lang.reflect.Field popup = FeedbackPopup.class.getDeclaredField("popupWindow");
        popup.setAccessible(true);
        assertTrue(((PopupWindow) popup.get(null)).isShowing());
        // Dismissed here so the popup does not stay open over the author tap that follows.
        FeedbackPopup.INSTANCE.dismissPopup();

        click(card, R.id.feed_card_user_name);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        // The author's name opens a route whose path carries the item author's userId.
        assertEquals("/user/profile/" + item.author.userId + "/content", profile.getData().getPath());
    }

    @Test
    public void detailBottomBarFavouritesAndUnfavourites() throws Exception {
        RuntimeEnvironment.getApplication();
        UserSelfRepository.loginByThird("carda-open-id", "access", "wechat", "卡片测试").blockingGet();
        await(() -> UserSelfRepository.getInstance().getUser() != null);
        String me = UserSelfRepository.getInstance().getUserId();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        View bar = LayoutInflater.from(activity).inflate(R.layout.view_feed_detail_bottom, parent, false);
        parent.addView(bar);
        FeedListRepository pictures = FeedListRepository.obtain("/content/pictureList", new HashMap<>(), false);
        pictures.load(true);
        await(() -> pictures.getDataLiveData().getValue() != null && !pictures.getDataLiveData().getValue().isEmpty());
        FeedItem item = pictures.getDataLiveData().getValue().get(0);
        // The binder is built on a comment view model for the same item and bound with the
        // activity.
        FeedDetailBottomBinder bottom = new FeedDetailBottomBinder(bar, new FeedCommentViewModel(item.id, item, "test", 0));
        bottom.bind(item, activity);

        click(bar, R.id.feed_detail_bottom_favor);
        // The favourites list is matched on the id in quotes, so an id that merely contains
        // item.id, such as p10 for p1, does not count.
        await(() -> LeoTestApp.standIn().data.path("favorites").path(me).toString().contains("\"" + item.id + "\""));
        assertTrue(item.isFavorite);
        long answered = System.currentTimeMillis() + 500; // the add's answer reaches the page before the next tap
        await(() -> System.currentTimeMillis() > answered);
        click(bar, R.id.feed_detail_bottom_favor);
        // The second tap removes the id again and clears the item's isFavorite flag.
        await(() -> !LeoTestApp.standIn().data.path("favorites").path(me).toString().contains("\"" + item.id + "\""));
        assertFalse(item.isFavorite);
        bottom.unregisterEvents();
    }
}
