/*
 * Pairs an update kind with its data for partial rebinds; UPDATE_ALL is 3, the follow and comment
 * bits OR'd.
 */
package com.pt.leo.ui.vertical;

public class Payload {
    static final int UPDATE_FOLLOW = 1;
    static final int UPDATE_COMMENT = 1 << 1;
    static final int UPDATE_ALL = 1 << 1 | 1;
    static final int UPDATE_TOPIC_FEED = 1 << 2;
    int updateType;
    Object data;

    public Payload(int updateType, Object data) {
        this.updateType = updateType;
        this.data = data;
    }
}
