/*
 * Notification message entry, parsed by Jackson and shown as a ListItem in a feed list.
 * createListResponseBodyMapper supplies the full generic type so a BaseResult wrapping a paged
 * DataList of messages can be deserialized despite type erasure. setCreateTime keeps the raw
 * timestamp and its formatted display string in step, and getCreateTimeString returns that string.
 * Because a setter exists for createTime, Jackson uses it rather than the public field, so parsed
 * messages get their display string filled in.
 */
package com.pt.leo.api.model;

import app.feed.item.ListItem;
import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

import java.text.SimpleDateFormat;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Message implements ListItem {
    /**
     * Codes compared against eventType.
     */
    public static final int MESSAGE_EVENT_TYPE_ALL = -1;
    public static final int MESSAGE_EVENT_TYPE_LIKE = 1;
    public static final int MESSAGE_EVENT_TYPE_COMMENT = 2;
    public static final int MESSAGE_EVENT_TYPE_SYSTEM = 3;

    public static final int MESSAGE_EFFEVTIVE = 1;
    public static final int MESSAGE_INVALID = 2;

    public int eventType;
    public String messageTitle;
    public String messageDetail;
    public long createTime;
    public String createTimeHumanStr;
    public Author fromUser;
    public String id;
    public DataItem  attachData;

    public DataItem messageContent;
    public int  likeEmojiId;

    public int status;
    public int notifyId;

    public Comment firstComment;


    /**
     * The anonymous TypeReference subclass keeps BaseResult<DataList<Message>> at runtime, so
     * Jackson can build the nested generic type.
     */
    public static ResponseBodyMapper<BaseResult<DataList<Message>>> createListResponseBodyMapper(){
        return new ResponseBodyMapper<BaseResult<DataList<Message>>>(){
            @Override
            public TypeReference<BaseResult<DataList<Message>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<Message>>>() {};
            }
        };
    }

    public long getCreateTime(){
        return createTime;
    }

    public String getCreateTimeString(){
        return createTimeHumanStr;
    }

    /**
     * Treats createTime as epoch milliseconds and formats it with the device's default time zone
     * and locale. The string drops the year and seconds, for example "03-07 14:05".
     */
    public void setCreateTime(long createTime){
        this.createTime = createTime;
        Date date = new Date(createTime);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        createTimeHumanStr = format.format(date);
    }
}
