/*
 * Builds a placeholder item for empty lists from an image resource and hint text, tagged with the
 * card_empty_view UI type so it can sit in lists with other DataItem subclasses. It travels
 * through a Parcel by writing its own fields after the parent's.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonIgnoreProperties( ignoreUnknown = true)
@JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
public class EmptyViewItem extends DataItem{
    public static final String CARD_EMPTY_VIEW = "card_empty_view";

    public int imageRes;
    public String emptyHint;
    public boolean show = false;

    /**
     * Creates a fresh UIType instead of editing an inherited one, so each empty item carries its
     * own type tag; show stays false until set.
     */
    public EmptyViewItem(int imageRes, String emptyHint) {
        uiType = new UIType();
        uiType.type = CARD_EMPTY_VIEW;

        this.imageRes = imageRes;
        this.emptyHint = emptyHint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first, then these three in the order the Parcel constructor reads
        // them; reordering either side misreads every later value.
        super.writeToParcel(dest, flags);
        dest.writeByte(this.show ? (byte) 1 : (byte) 0);
        dest.writeInt(this.imageRes);
        dest.writeString(this.emptyHint);
    }

    public EmptyViewItem(Parcel in) {
        super(in);
        this.show = in.readByte() != 0;
        this.imageRes = in.readInt();
        this.emptyHint = in.readString();
    }

    public static final Parcelable.Creator<EmptyViewItem> CREATOR = new Parcelable.Creator<EmptyViewItem>() {
        @Override
        public EmptyViewItem createFromParcel(Parcel source) {
            return new EmptyViewItem(source);
        }

        @Override
        public EmptyViewItem[] newArray(int size) {
            return new EmptyViewItem[size];
        }
    };
}
