package com.pt.leo.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.feed.UserCommentFragment;
import app.feed.UserFeedFragment;
import app.repository.FeedApi;
import app.ui.deeplink.DeepLinkActivity;
import app.ui.deeplink.LinkPageActivity;

import com.pt.leo.LeoTestApp;
import com.pt.leo.R;
import com.pt.leo.TestLogin;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.api.model.FeedItemCommentItem;
import com.pt.leo.api.model.ProfileInfo;
import com.pt.leo.ui.activity.MainActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A user's profile page and its tabs, follows, the fans and follows lists, favourites, reached from the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    /**
     * Runs everything queued on the main looper. Many steps call it so that posted UI work and
     * click debouncing settle before the next action.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a link through the app's router (DeepLinkActivity) and returns the page it shows. */
    static Fragment open(Intent link) {
        // The router activity is only used for the intent it starts; the page itself is built from
        // that intent.
        Activity router = Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get();
        FragmentActivity host = Robolectric.buildActivity(LinkPageActivity.class, next(router)).setup().get();
        idle();
        return host.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static Intent link(String path) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("leo://ui/" + path));
    }

    static Intent next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Some pages are started from the application context rather than the activity, so the
        // application's queue is the fallback. The result is null if neither started anything.
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static void await(Callable<Boolean> c) throws Exception {
        TestLogin.await(c);
    }

    static List<String> ids(List<FeedItem> items) {
        List<String> out = new ArrayList<>();
        // A null list gives an empty list, so comparisons inside await conditions are simply false
        // while data is still loading, instead of throwing.
        if (items != null) for (FeedItem i : items) out.add(i.id);
        return out;
    }

    static Fragment tab(UserInfoFragment page, int index) {
        ViewPager pager = page.getView().findViewById(R.id.view_pager);
        // Switches without smooth scrolling. After idling, returns the first child fragment that
        // is resumed, or null if none is.
        pager.setCurrentItem(index, false);
        idle();
        for (Fragment f : page.getChildFragmentManager().getFragments()) if (f.isResumed()) return f;
        return null;
    }

    @Test
    public void ownProfileFromMineTabShowsItsTabs() throws Exception {
        TestLogin.loginAs("u1");
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((com.chaychan.library.BottomBarLayout) main.findViewById(R.id.bottom_bar)).getBottomItem(4).performClick();
        // The profile entry is clickable only once the Mine tab's views exist and are shown, so
        // the click waits for it.
        await(() -> main.findViewById(R.id.profile) != null && main.findViewById(R.id.profile).isShown());
        main.findViewById(R.id.profile).performClick();
        Intent link = next(main);
        assertEquals("/user/profile/u1/content", link.getData().getPath());

        UserInfoFragment page = (UserInfoFragment) open(link);
        await(() -> text(page, R.id.user_name).equals("小乐"));
        // The edit button is visible because the logged-in user is the page's owner.
        assertEquals(View.VISIBLE, page.mEditBt.getVisibility());
        com.google.android.material.tabs.XLXTabLayout tabs = page.getView().findViewById(R.id.pager_tab);
        assertEquals(4, tabs.getTabCount()); // posts, comments, likes and, on one's own page, favourites
        // Index 0 is the posts tab. Its repository must hold exactly these four ids, in this
        // order.
        UserFeedFragment posts = (UserFeedFragment) tab(page, 0);
        await(() -> ids(posts.getFeedRepo().getItems()).equals(java.util.Arrays.asList("v1", "p2", "v3", "p4")));

        UserCommentFragment comments = (UserCommentFragment) tab(page, 1);
        // The comments tab keeps its rows in its view model, so they are read through the view
        // model's data source repository LiveData.
        UserCommentFragment.UserCommentViewModel vm = androidx.lifecycle.ViewModelProviders.of(comments).get(UserCommentFragment.UserCommentViewModel.class);
        Callable<List<?>> loaded = () -> (List<?>) vm.getDataSource().getRepository().getItemsLiveData().getValue();
        await(() -> loaded.call() != null && !loaded.call().isEmpty());
        // Every loaded row must be a comment written by u1; a row of any other type fails on the
        // cast.
        for (Object c : loaded.call()) {
            assertEquals("u1", ((FeedItemCommentItem) c).comment.author.userId);
        }
    }

    @Test
    public void followChangesBothUsersCountsUnfollowRestoresThemAndReport() throws Exception {
        TestLogin.loginAs("u3"); // follows nobody; u1 has one fan (u2)
        UserInfoFragment page = (UserInfoFragment) open(link("user/profile/u1/content"));
        // One fan before the follow, and the button shows the follow label because u3 does not
        // follow u1 yet.
        await(() -> text(page, R.id.fans_number).equals("1"));
        assertEquals(page.getString(R.string.main_follow), text(page, R.id.follow_bt));
        page.followBt.performClick();
        // The follow is confirmed in u3's entry under follows in the server data, not on the
        // screen.
        await(() -> LeoTestApp.standIn().data.path("follows").path("u3").toString().contains("u1"));

        // Reopened so the counts come from a fresh load: u1's fans go from 1 to 2.
        UserInfoFragment again = (UserInfoFragment) open(link("user/profile/u1/content"));
        await(() -> text(again, R.id.fans_number).equals("2") && followState("u1") == 3); // u1 follows u3: each other now
        UserInfoFragment mine = (UserInfoFragment) open(link("user/profile/u3/content"));
        // u3's own page now counts one followed user.
        await(() -> text(mine, R.id.follow_number).equals("1"));

        // Lets the previous click's debouncing pass before the same button is clicked again.
        idle();
        again.followBt.performClick(); // unfollow
        await(() -> !LeoTestApp.standIn().data.path("follows").path("u3").toString().contains("u1"));
        UserInfoFragment after = (UserInfoFragment) open(link("user/profile/u1/content"));
        await(() -> text(after, R.id.fans_number).equals("1"));

        after.mReportBar.performClick(); // report the user, for the first reason
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The report is matched as the exact stored JSON text: kind user, target u1, reporter u3,
        // and reason "1" for the item clicked at index 0.
        await(() -> LeoTestApp.standIn().data.path("reports").toString().contains("{\"kind\":\"user\",\"id\":\"u1\",\"reason\":\"1\",\"userId\":\"u3\"}"));
        idle();
    }

    @Test
    public void followButtonAndFansCountRedrawOnTheOpenPage() throws Exception {
        TestLogin.loginAs("u3"); // u2 follows only u1, and has one fan (u1)
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.feed_card_user_name) != null);
        View feed = main.findViewById(R.id.feed_card_user_name);
        while (!(feed instanceof RecyclerView)) feed = (View) feed.getParent();
        ((RecyclerView) feed).scrollToPosition(2); // the recommend feed's third card, a1 by u2
        idle();
        // Position 2 has a view holder only after the scroll and idle above have bound it.
        TextView name = ((RecyclerView) feed).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.feed_card_user_name);
        assertEquals("段子手阿明", name.getText().toString());
        name.performClick();
        // The name click starts a profile link, which open routes like any other link.
        UserInfoFragment page = (UserInfoFragment) open(next(main));
        await(() -> text(page, R.id.fans_number).equals("1") && text(page, R.id.follow_bt).equals(page.getString(R.string.main_follow)));
        idle();
        page.followBt.performClick();
        // After the follow, both the label and the count change on the same open page, without
        // reopening it.
        await(() -> text(page, R.id.follow_bt).equals(page.getString(R.string.main_followed)) && text(page, R.id.fans_number).equals("2"));
        idle();
        page.followBt.performClick(); // unfollow
        // Unfollowing returns both the label and the count to their values before the follow.
        await(() -> text(page, R.id.follow_bt).equals(page.getString(R.string.main_follow)) && text(page, R.id.fans_number).equals("1"));
    }

    @Test
    public void fansAndFollowsListsAndUnfollowFromThem() throws Exception {
        TestLogin.loginAs("u1");
        UserInfoFragment page = (UserInfoFragment) open(link("user/profile/u1/content"));
        idle(); // ButterKnife takes a click once the last one's turn is over
        page.getView().findViewById(R.id.fans_container).performClick();
        // u1's fans list holds only u2.
        FollowAndFansListFragment fans = (FollowAndFansListFragment) open(next(page.getActivity()));
        await(() -> names(fans).equals(java.util.Arrays.asList("u2")));

        idle();
        page.getView().findViewById(R.id.follow_container).performClick();
        Intent followsLink = next(page.getActivity());
        assertEquals("/user/follow/u1", followsLink.getData().getPath());
        Fragment tabs = open(followsLink); // the users and the topics u1 follows, a tab each
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the first tab once the pager has created it.
        await(() -> tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0") != null);
        FollowAndFansListFragment follows = (FollowAndFansListFragment) tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        await(() -> names(follows).equals(java.util.Arrays.asList("u2", "u3")));
        androidx.recyclerview.widget.RecyclerView list = follows.recyclerView;
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is u3, the second of u1's two follows.
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // u3's profile
        UserInfoFragment u3 = (UserInfoFragment) open(next(follows.getActivity()));
        // Waits for u3's follow state in FollowManager to be 1 and for u3's fan count to show 1
        // before clicking follow again.
        await(() -> followState("u3") == 1 && text(u3, R.id.fans_number).equals("1"));
        idle();
        u3.followBt.performClick();
        await(() -> !LeoTestApp.standIn().data.path("follows").path("u1").toString().contains("u3"));
        follows.onSupportVisible(); // back on the list: it loads again
        // After the reload, only u2 is left in u1's follows.
        await(() -> names(follows).equals(java.util.Arrays.asList("u2")));
    }

    static int followState(String uid) {
        // Reads the current LiveData value from FollowManager. A missing value maps to 0, so
        // unboxing never fails before a state is known.
        Integer s = app.repository.follow.FollowManager.getInstance().getFollowState(uid).getValue();
        return s == null ? 0 : s;
    }

    static List<String> names(FollowAndFansListFragment f) {
        List<String> out = new ArrayList<>();
        // Stays empty until the fragment's view model and its repository exist, so await
        // conditions can poll it early.
        if (f.viewModel != null && f.viewModel.repository != null) for (ProfileInfo p : f.viewModel.repository.getItems()) out.add(p.userId);
        return out;
    }

    /** The Mine tab's favourites entry: the profile page on its favourites tab. */
    static UserFeedFragment openFavourites(FragmentActivity main) {
        ((com.chaychan.library.BottomBarLayout) main.findViewById(R.id.bottom_bar)).getBottomItem(4).performClick();
        idle();
        // The favourites entry opens the profile page already on index 3, the fourth tab, which
        // only one's own page has.
        main.findViewById(R.id.user_center_entry_favorite).performClick();
        UserInfoFragment page = (UserInfoFragment) open(next(main));
        assertEquals(3, ((ViewPager) page.getView().findViewById(R.id.view_pager)).getCurrentItem());
        return (UserFeedFragment) tab(page, 3);
    }

    @Test
    public void favouritesFromCardsAndAnUnfavouriteAfterAScrollShowWhenReopened() throws Exception {
        TestLogin.loginAs("u1");
        // Favourited in the order a3, p2, p1, each confirmed on the server before the next. The
        // list is expected in reverse order: p1, p2, a3.
        for (String id : new String[]{"a3", "p2", "p1"}) {
            FeedItem item = new FeedItem();
            item.id = id;
            item.articleInfo = new com.pt.leo.api.model.Article();
            FeedApi.setFavorite(true, new CompositeDisposable(), item); // what the card's share sheet does
            await(() -> LeoTestApp.standIn().data.path("favorites").path("u1").toString().contains(id));
        }
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserFeedFragment favourites = openFavourites(main);
        RecyclerView list = favourites.recyclerView;
        await(() -> ids(favourites.getFeedRepo().getItems()).equals(java.util.Arrays.asList("p1", "p2", "a3"))
                && list.findViewHolderForAdapterPosition(0) != null);
        list.scrollToPosition(2); // p1's card scrolls away and back
        idle();
        list.scrollToPosition(0);
        idle();
        // The share button on the first card, p1, opens the sheet that holds the unfavourite
        // action.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share).performClick();
        idle();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(2).performClick(); // unfavourite
        await(() -> !LeoTestApp.standIn().data.path("favorites").path("u1").toString().contains("p1"));
        // Reopening loads the list again: p1 is gone and the others keep their order.
        UserFeedFragment reopened = openFavourites(main);
        await(() -> ids(reopened.getFeedRepo().getItems()).equals(java.util.Arrays.asList("p2", "a3")));
    }
}
