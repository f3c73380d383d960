package com.pt.leo.data;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing history keeps the order of viewing: newest first, an item seen again moves to the top; clearing empties it. */
@RunWith(RobolectricTestRunner.class)
public class FeedHistoryOrderTest {
    @Test
    public void newestFirstAndClear() throws Exception {
        // Room refuses the main thread: the history is written and read where the app does, off it
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> { check(); return null; }).get();
    }

    private void check() {
        FeedHistoryDao dao = AppDatabase.getInstance().feedHistoryDao();
        dao.insert(new FeedHistory("v1", 1000, "u1", 0));
        dao.insert(new FeedHistory("p1", 2000, "u1", 1));
        dao.insert(new FeedHistory("a1", 3000, "u1", 2));
        // v1 is seen again later. It moves to the top and is not listed twice, so three ids
        // remain.
        dao.insert(new FeedHistory("v1", 4000, "u1", 0));
        List<String> ids = new ArrayList<>();
        for (FeedHistory h : dao.getHistory(0)) ids.add(h.contentId);
        assertEquals(java.util.Arrays.asList("v1", "a1", "p1"), ids);
        // Cleared through historyDao, a different DAO. It must still empty what feedHistoryDao
        // reads.
        AppDatabase.getInstance().historyDao().deleteAll();
        assertEquals(0, dao.getHistory(0).size());
    }
}
