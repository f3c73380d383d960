/*
 * Carries an author's name, avatar URL and user id, which are read from JSON with unknown fields
 * skipped and passed between Android components as a Parcelable; each getter passes its field
 * through ProfileInfo.checkNotNull.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class Author implements Parcelable {

    public Author() {
    }

    public String getAuthorAvatarUrl() {
        return ProfileInfo.checkNotNull(authorAvatarUrl);
    }

    public String getAuthorName() {
        return ProfileInfo.checkNotNull(authorName);
    }

    public String getUserId() {
        return ProfileInfo.checkNotNull(userId);
    }

    public boolean isSystemUser() {
        // A null or empty id is never a system user; otherwise ids shorter than four characters
        // are, so "42" gives true and "1234" false.
        return !TextUtils.isEmpty(userId) && userId.length() < 4;
    }

    public String authorName;
    public String authorAvatarUrl;
    public String userId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order, or the values land in the
        // wrong fields.
        dest.writeString(this.authorName);
        dest.writeString(this.authorAvatarUrl);
        dest.writeString(this.userId);
    }

    public Author(Parcel in) {
        this.authorName = in.readString();
        this.authorAvatarUrl = in.readString();
        this.userId = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild Author instances from a Parcel.
     */
    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel source) {
            return new Author(source);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };
}
