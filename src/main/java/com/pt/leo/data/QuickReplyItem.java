package com.pt.leo.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/** A quick reply offered under a topic's comment box; {@code lastTime} is when the user last sent it (0: never). */
@Entity(primaryKeys = {"topicId", "replyContent"})
public class QuickReplyItem {
    @NonNull
    public String topicId = "-1";
    @NonNull
    public String replyContent = "";
    public int replyType;
    public long lastTime;
}
