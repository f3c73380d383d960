/*
 * Parcelable bundle of Image entries plus a description, so a picture set can be written to and
 * rebuilt from an Android Parcel. It is also Jackson-mapped, with extra fields ignored.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)  //多余字段忽略
public class Pictures implements Parcelable {
    public List<Image> pictures;
    public String desc;

    public Pictures() {
    }

    /**
     * Returns null when the list is null or position >= size; for example, position 3 on a
     * three-image list gives null.
     */
    public Image getImage(int position) {
        if (pictures == null || position >= pictures.size()) {
            return null;
        }
        return pictures.get(position);
    }


    /**
     * The write order is desc, then the typed Image list; the Parcel constructor reads back in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeTypedList(this.pictures);
    }

    /**
     * If the read order differs from writeToParcel, the fields come back corrupted, because a
     * Parcel has no field names.
     */
    public Pictures(Parcel in) {
        this.desc = in.readString();
        this.pictures = in.createTypedArrayList(Image.CREATOR);
    }

    public static final Creator<Pictures> CREATOR = new Creator<Pictures>() {
        @Override
        public Pictures createFromParcel(Parcel source) {
            return new Pictures(source);
        }

        @Override
        public Pictures[] newArray(int size) {
            return new Pictures[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
