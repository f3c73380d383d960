/*
 * Topic entity extending DataItem, from which it inherits id and status. It is decoded from JSON,
 * compared during list diffing, and passed between components as a Parcelable or Serializable.
 * Three mappers decode a bare list, a paged DataList or a single topic. equals uses only id, while
 * areContentsTheSame also compares display fields, so a diff can see the same topic with changed
 * content.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

import lib.list.diff.ContentComparable;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Topic extends DataItem implements ContentComparable, Serializable, Parcelable {
    public static final String NO_TOPIC_ID ="-1";
    public String topicName;
    public String topicDesc;
    public int fansNum;
    public boolean followed;
    public String icon;
    public String background;
    public List<FeedItem> contentList;

    /**
     * For responses whose data is a plain JSON array of topics rather than a DataList page.
     */
    public static ResponseBodyMapper<BaseResult<List<Topic>>> createListDataBodyMapper(){
        return new ResponseBodyMapper<BaseResult<List<Topic>>>(){
            @Override
            public TypeReference<BaseResult<List<Topic>>> getTypeReference() {
                return new TypeReference<BaseResult<List<Topic>>>() {};
            }
        };
    }

    public static ResponseBodyMapper<BaseResult<DataList<Topic>>> createListResponseBodyMapper(){
        return new ResponseBodyMapper<BaseResult<DataList<Topic>>>(){
            @Override
            public TypeReference<BaseResult<DataList<Topic>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<Topic>>>() {};
            }
        };
    }

    /**
     * Decodes a single topic wrapped in BaseResult.
     */
    public static ResponseBodyMapper<BaseResult<Topic>> createResponseBodyMapper(){
        return new ResponseBodyMapper<BaseResult<Topic>>(){
            @Override
            public TypeReference<BaseResult<Topic>> getTypeReference() {
                return new TypeReference<BaseResult<Topic>>() {};
            }
        };
    }

    public Topic() {
    }


    /**
     * Compares id, name, description, icon, background and followed. fansNum, status and
     * contentList are not compared, so a change in fan count alone reads as unchanged.
     */
    public boolean areContentsTheSame(@NonNull Topic other) {
        return TextUtils.equals(id, other.id) &&
                TextUtils.equals(topicName, other.topicName)
                && TextUtils.equals(topicDesc, other.topicDesc) && TextUtils.equals(icon, other.icon)
                && TextUtils.equals(background, other.background) && followed == other.followed;
    }

    /**
     * Two Topics with the same id are equal whatever their other fields; two null ids also count
     * as equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Topic && TextUtils.equals(((Topic) obj).id, this.id);
    }

    @Override
    public String toString() {
        // id and contentList are not printed.
        return "Topic{" +
                "topicName='" + topicName + '\'' +
                ", topicDesc='" + topicDesc + '\'' +
                ", fansNum=" + fansNum +
                ", status=" + status +
                ", followed=" + followed +
                ", icon='" + icon + '\'' +
                ", background='" + background + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // DataItem's fields are written first through super; the Parcel constructor reads them
        // first through super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(this.topicName);
        dest.writeString(this.topicDesc);
        dest.writeInt(this.fansNum);
        dest.writeInt(this.status);
        // The boolean is stored as a byte, 1 or 0, and read back as != 0.
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeString(this.icon);
        dest.writeString(this.background);
        dest.writeTypedList(this.contentList);
    }

    /**
     * The read order must match writeToParcel field for field, since a Parcel is read purely by
     * position.
     */
    public Topic(Parcel in) {
        super(in);
        this.topicName = in.readString();
        this.topicDesc = in.readString();
        this.fansNum = in.readInt();
        this.status = in.readInt();
        this.followed = in.readByte() != 0;
        this.icon = in.readString();
        this.background = in.readString();
        // FeedItem.CREATOR rebuilds the list; a null list written by writeTypedList comes back as
        // null.
        this.contentList = in.createTypedArrayList(FeedItem.CREATOR);
    }

    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
