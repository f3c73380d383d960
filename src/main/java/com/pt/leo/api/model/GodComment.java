/*
 * Holds an image URL, a name and an integer type that is matched against the constants below. It
 * is parsed from JSON with unknown fields ignored and carried through a Parcel.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class GodComment implements Parcelable {
    public String imgUrl;
    public String name;
    public int type;

    /**
     * NORMAL (1) equals the value FeedItem.getGodCommentType returns when a post has no best
     * comment, and FeedItem reports only types above 1 in its stat map; ALL is -1, outside the
     * single-type values.
     */
    public static final int GOD = 2;
    public static final int GOD_KNIFE = 3;
    public static final int GOD_TREMBLE = 4;
    public static final int GOD_TRUTH = 5;
    public static final int GOD_HEART = 6;
    public static final int NORMAL = 1;
    public static final int ALL = -1;

    /**
     * The string getters pass their field through ProfileInfo.checkNotNull instead of returning it
     * directly.
     */
    public String getImgUrl() {
        return ProfileInfo.checkNotNull(imgUrl);
    }

    public String getName() {
        return ProfileInfo.checkNotNull(name);
    }

    public int getType() {
        return type;
    }

    public GodComment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three fields in the order the Parcel constructor reads them; changing one side
     * alone misreads the rest.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        dest.writeString(this.name);
        dest.writeInt(this.type);
    }

    public GodComment(Parcel in) {
        this.imgUrl = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<GodComment> CREATOR = new Parcelable.Creator<GodComment>() {
        @Override
        public GodComment createFromParcel(Parcel source) {
            return new GodComment(source);
        }

        @Override
        public GodComment[] newArray(int size) {
            return new GodComment[size];
        }
    };
}
