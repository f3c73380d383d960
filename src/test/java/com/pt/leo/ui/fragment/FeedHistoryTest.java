/*
 * Checks browsing history recorded from the home list. read scrolls a home feed list to a card by
 * id and taps it. It then waits until the detail's content row has been exposed for at least 2000
 * ms, as measured by shownFor, and goes back. rows reads the history table through AppDatabase on
 * a separate thread via offMain. The test reads p1 and then a1, and waits for both rows with a1
 * first. It opens FeedHistoryActivity, compares the first two listed ids, and then clears history,
 * expecting both the list and the table to be empty.
 */
package com.pt.leo.ui.fragment;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.AutoScrollFeedFragment;
import app.feed.item.FeedItemViewModel;
import app.feed.loader.MultiTypeAdapter;

import app.navigation.NavigationHelper;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.data.FeedHistory;
import com.pt.leo.ui.activity.FeedHistoryActivity;
import com.pt.leo.ui.activity.MainActivity;
import com.pt.leo.ui.itemview.FeedDetailContentViewBinder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browsing history: the posts read from the home list, newest first, from the stand-in; clearing it. */
@RunWith(RobolectricTestRunner.class)
public class FeedHistoryTest {

    /**
     * Starts and joins the thread, so the caller blocks until r finishes; an exception thrown in r
     * ends only that thread and does not propagate to the caller.
     */
    static void offMain(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
    }

    static List<FeedHistory> rows() throws InterruptedException {
        List<FeedHistory> rows = new ArrayList<>();
        // The list is filled on the worker thread and complete by the time join returns, so the
        // result is safe to read here.
        offMain(() -> rows.addAll(AppDatabase.getInstance().feedHistoryDao().getHistory(0)));
        return rows;
    }

    /** Scrolls the home list to the card of {@code id}, opens it, reads its detail for 2 s and goes back. */
    static void read(FragmentActivity main, RecyclerView list, String id) throws Exception {
        List<?> items = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // Linear search for the card; if the id is absent, position runs past the end and get
        // throws IndexOutOfBoundsException.
        int position = 0;
        while (!(items.get(position) instanceof FeedItemViewModel && id.equals(((FeedItemViewModel) items.get(position)).feedItem.id))) position++;
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // the detail page with its content, read until it has been on screen 2 s (a late rebind starts its row again)
        await(() -> shownFor(main.getWindow().getDecorView()) >= 2000, 500);
        // Pops the detail page; idling lets the back navigation finish before the next read
        // starts.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** how long the detail's content row on screen has been exposed, -1 while none is */
    static long shownFor(View view) {
        // A RecyclerView with an exposed detail content row answers directly with the milliseconds
        // since that row's exposure started; otherwise the walk falls through to the children.
        if (view instanceof RecyclerView) {
            for (int i = 0; i < ((RecyclerView) view).getChildCount(); i++) {
                RecyclerView.ViewHolder holder = ((RecyclerView) view).getChildViewHolder(((RecyclerView) view).getChildAt(i));
                if (holder instanceof FeedDetailContentViewBinder.Holder && ((FeedDetailContentViewBinder.Holder) holder).exposed) {
                    return SystemClock.elapsedRealtime() - ((FeedDetailContentViewBinder.Holder) holder).exposureStartTime;
                }
            }
        }
        // Takes the largest value among the children, staying at -1 when no exposed row is found
        // anywhere below.
        long shown = -1;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown = Math.max(shown, shownFor(((ViewGroup) view).getChildAt(i)));
        }
        return shown;
    }

    @Test
    public void postsViewedFromTheHomeListAreListedNewestFirstAndClear() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ContentFeedFragment home = ((MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).findChildFragment(ContentFeedFragment.class);
        // Tab index 1 is the home feed list used for reading; the wait needs more than three items
        // so both cards are likely present.
        await(() -> home.tabInfos.size() > 1 && home.tabInfos.get(1).fragment != null
                && ((AutoScrollFeedFragment) home.tabInfos.get(1).fragment).recyclerView != null
                && ((AutoScrollFeedFragment) home.tabInfos.get(1).fragment).recyclerView.getAdapter().getItemCount() > 3, 20);
        RecyclerView list = ((AutoScrollFeedFragment) home.tabInfos.get(1).fragment).recyclerView;
        read(main, list, "p1");
        read(main, list, "a1");
        await(() -> rows().size() >= 2 && rows().get(0).contentId.equals("a1")); // recorded once read for more than 1.5 s
        NavigationHelper.openHistory(app);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedHistoryActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(FeedHistoryActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FeedHistoryListFragment page = (FeedHistoryListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The list is ready once the repository holds as many items as the history table.
        await(() -> page.viewModel != null && page.viewModel.getRepository() != null
                && page.viewModel.getRepository().getItems().size() == rows().size());
        List<String> ids = new ArrayList<>();
        for (FeedItem item : page.viewModel.getRepository().getItems()) ids.add(item.id);
        // Only the first two ids are compared, because other cards shown long enough may add rows
        // after them.
        assertEquals(java.util.Arrays.asList("a1", "p1"), ids.subList(0, 2)); // (cards on screen long enough come after them)

        // Clears on a worker thread, then idles so that main-thread list updates apply before the
        // counts are checked.
        offMain(page::clearAllHistory);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.viewModel.getRepository().getItems().size());
        assertTrue(rows().isEmpty());
    }
}
