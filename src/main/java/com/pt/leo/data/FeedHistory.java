package com.pt.leo.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/** A content item the user looked at, with when (one row a content id: seeing it again moves it up). */
@Entity
public class FeedHistory {
    /**
     * Keyed by the content id alone: one row per content, whichever user or type it was stored
     * with.
     */
    @PrimaryKey
    @NonNull
    public String contentId = "";
    public long time;
    public String userId;
    public int type;

    public FeedHistory() {
    }

    @Ignore
    public FeedHistory(@NonNull String contentId, long time, String userId, int type) {
        this.contentId = contentId;
        this.time = time;
        this.userId = userId;
        this.type = type;
    }
}
