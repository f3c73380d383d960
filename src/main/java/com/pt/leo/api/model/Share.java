/*
 * Holds what a shared item displays, read from JSON with unknown fields ignored and passed between
 * components as a Parcelable.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** What a shared item shows: title, subtitle, thumbnail and the page URL. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Share implements Parcelable {
    public String title;
    public String subtitle;
    public String thumb;
    public String url;

    public Share() {
    }

    /**
     * Reads in the exact order writeToParcel writes: title, subtitle, thumb, url. Adding a field
     * means changing both methods in the same place.
     */
    protected Share(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        thumb = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(thumb);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel in) {
            return new Share(in);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
