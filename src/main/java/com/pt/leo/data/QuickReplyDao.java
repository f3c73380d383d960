package com.pt.leo.data;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/** Quick replies by topic, kept with when each was last sent. */
@Dao
public interface QuickReplyDao {
    @Query("SELECT * FROM QuickReplyItem WHERE topicId = :topicId ORDER BY rowid")
    LiveData<List<QuickReplyItem>> loadByTopic(String topicId);

    @Query("DELETE FROM QuickReplyItem WHERE topicId = :topicId")
    void clearTopic(String topicId);

    /** The server's list for the topic is now {@code contents}: replies no longer in it go. */
    @Query("DELETE FROM QuickReplyItem WHERE topicId = :topicId AND replyContent NOT IN (:contents)")
    void insertReplies(List<String> contents, String topicId);

    /** New replies are added; those already kept keep when they were last sent. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertItems(List<QuickReplyItem> items);

    @Query("UPDATE QuickReplyItem SET lastTime = CAST(strftime('%s', 'now') AS INTEGER) * 1000 WHERE replyContent = :content AND topicId = :topicId")
    void sendReply(String content, String topicId);
}
