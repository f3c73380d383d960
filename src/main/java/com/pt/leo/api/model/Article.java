/*
 * Holds a text post's content, read from JSON (unknown fields ignored) and passed between Android
 * components as a Parcelable. Two articles are equal when their content strings are equal, with
 * two nulls counting as equal.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/** A text post's content. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Article implements Parcelable {
    public String content;

    public Article() {
    }

    /**
     * Reads the single string that writeToParcel writes; the two must stay in step.
     */
    protected Article(Parcel in) {
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Compares content only, null-safe, which keeps it consistent with hashCode below.
        return o instanceof Article && Objects.equals(content, ((Article) o).content);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(content);
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel in) {
            return new Article(in);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };
}
