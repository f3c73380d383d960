/*
 * Jackson-bound message record for like, comment or system events that skips unknown JSON fields.
 * Its setter for the creation timestamp also builds a display string. It also supplies a mapper
 * that describes the full generic list response type to the deserializer.
 */
package com.pt.leo.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.ResponseBodyMapper;

import java.util.Calendar;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewMessage {
    /**
     * A negative value outside the 1 to 3 range of the concrete event types.
     */
    public static final int MESSAGE_EVENT_TYPE_ALL = -1;
    public static final int MESSAGE_EVENT_TYPE_LIKE = 1;
    public static final int MESSAGE_EVENT_TYPE_COMMENT = 2;
    public static final int MESSAGE_EVENT_TYPE_SYSTEM = 3;

    public String id;
    public int eventType; //1 like 2 comment
    public String messageTitle;
    public DataItem messageContent;
    public DataItem attachData;
    public Author fromUser;

    private long createTime;
    /**
     * Stays null until setCreateTime runs.
     */
    private String createTimeHumanStr;

    /**
     * Takes epoch milliseconds and formats them in the default time zone as month-day, then two
     * spaces, then hour:minute. The year is prefixed only when it differs from the current year.
     * No field is zero-padded, so hour 9 and minute 5 give "9:5".
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
        // The current year is read first because setTime below replaces the calendar's time.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date(createTime));
        StringBuilder sb = new StringBuilder();
        int year = calendar.get(Calendar.YEAR);
        if (year != currentYear) {
            sb.append(year).append("-");
        }
        // Calendar months are zero-based, hence the +1.
        sb.append(calendar.get(Calendar.MONTH) + 1).append("-").append(calendar.get(Calendar.DATE))
                .append("  ").append(calendar.get(Calendar.HOUR_OF_DAY))
                .append(":").append(calendar.get(Calendar.MINUTE));
        createTimeHumanStr = sb.toString();
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeString() {
        return createTimeHumanStr;
    }

    /**
     * The anonymous TypeReference subclass keeps the nested generic type at runtime, which a plain
     * Class object cannot carry, so Jackson can build BaseResult of DataList of NewMessage.
     */
    public static ResponseBodyMapper<BaseResult<DataList<NewMessage>>> createListResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<NewMessage>>>() {
            @Override
            public TypeReference<BaseResult<DataList<NewMessage>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<NewMessage>>>() {
                };
            }
        };
    }
}
