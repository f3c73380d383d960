/*
 * Room DAO for the browsing history table, read newest first in pages of ten rows.
 */
package com.pt.leo.data;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/** Browsing history, newest first, ten a page. */
@Dao
public interface FeedHistoryDao {
    /**
     * A row with an existing primary key replaces the old one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FeedHistory history);

    /**
     * The offset counts rows, not pages: offset 10 returns rows 11 to 20. loadHistory runs the
     * same query.
     */
    @Query("SELECT * FROM FeedHistory ORDER BY time DESC LIMIT 10 OFFSET :offset")
    List<FeedHistory> getHistory(int offset);

    @Query("SELECT * FROM FeedHistory ORDER BY time DESC LIMIT 10 OFFSET :start")
    List<FeedHistory> loadHistory(int start);

    @Query("DELETE FROM FeedHistory")
    void deleteAll();
}
