package com.pt.leo.ui.fragment;

import static com.pt.leo.TestLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.navigation.NavigationHelper;

import com.pt.leo.R;
import com.pt.leo.api.model.FeedItem;
import com.pt.leo.data.AppDatabase;
import com.pt.leo.data.FeedHistory;
import com.pt.leo.ui.activity.FeedHistoryActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Browsing history from the Mine tab's entry: the items seen, newest first, from the stand-in; clearing it. */
@RunWith(RobolectricTestRunner.class)
public class FeedHistoryTest {

    static void offMain(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        t.join();
    }

    @Test
    public void historyKeepsTheOrderOfViewingAndClears() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        offMain(() -> {
            AppDatabase.getInstance().feedHistoryDao().insert(new FeedHistory("v1", 1000, "", 0));
            AppDatabase.getInstance().feedHistoryDao().insert(new FeedHistory("a1", 2000, "", 0));
            AppDatabase.getInstance().feedHistoryDao().insert(new FeedHistory("v2", 3000, "", 0));
        });
        NavigationHelper.openHistory(app);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FeedHistoryActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity activity = Robolectric.buildActivity(FeedHistoryActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FeedHistoryListFragment page = (FeedHistoryListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        await(() -> page.viewModel != null && page.viewModel.getRepository() != null
                && page.viewModel.getRepository().getItems().size() == 3);
        List<String> ids = new ArrayList<>();
        for (FeedItem item : page.viewModel.getRepository().getItems()) ids.add(item.id);
        assertEquals(java.util.Arrays.asList("v2", "a1", "v1"), ids);

        offMain(page::clearAllHistory);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, page.viewModel.getRepository().getItems().size());
        List<FeedHistory> left = new ArrayList<>();
        offMain(() -> left.addAll(AppDatabase.getInstance().feedHistoryDao().getHistory(0)));
        assertTrue(left.isEmpty());
    }
}
