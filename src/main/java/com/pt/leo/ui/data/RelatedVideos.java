/*
 * Groups a series of FeedItem videos under a seriesId and a title. The object is parsed from JSON
 * through the list mapper and passed between Android components as a Parcelable. Two instances are
 * equal whenever their seriesId matches, whatever their title or videos, so sets and maps treat
 * them as one series.
 */
package com.pt.leo.ui.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.pt.leo.api.ResponseBodyMapper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.DataList;
import com.pt.leo.api.model.FeedItem;

import java.util.List;
import java.util.Objects;

/**
 * 相关集合类，用于多集视频
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatedVideos implements Parcelable {

    public String seriesId;

    public String title;

    public List<FeedItem> videoInfos;

    public static ResponseBodyMapper<BaseResult<DataList<RelatedVideos>>> createResponseBodyMapper() {
        return new ResponseBodyMapper<BaseResult<DataList<RelatedVideos>>>() {
            @Override
            public TypeReference<BaseResult<DataList<RelatedVideos>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<RelatedVideos>>>() {
                };
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RelatedVideos that = (RelatedVideos) o;
        return Objects.equals(seriesId, that.seriesId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(seriesId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: seriesId, then
        // title, then the list. Changing one side alone would put values into the wrong fields.
        dest.writeString(this.seriesId);
        dest.writeString(this.title);
        dest.writeTypedList(this.videoInfos);
    }

    public RelatedVideos() {
    }

    public RelatedVideos(Parcel in) {
        this.seriesId = in.readString();
        this.title = in.readString();
        // A null videoInfos is written as a length of -1 and read back here as null, so null
        // survives the round trip. Each element is rebuilt through FeedItem.CREATOR.
        this.videoInfos = in.createTypedArrayList(FeedItem.CREATOR);
    }

    public static final Parcelable.Creator<RelatedVideos> CREATOR = new Parcelable.Creator<RelatedVideos>() {
        @Override
        public RelatedVideos createFromParcel(Parcel source) {
            return new RelatedVideos(source);
        }

        @Override
        public RelatedVideos[] newArray(int size) {
            return new RelatedVideos[size];
        }
    };
}
