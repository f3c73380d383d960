/*
 * Holds one image's data in public fields that Jackson can fill from JSON, ignoring unknown
 * properties, and that Android can pass between components through a Parcel. It also supplies a
 * response mapper typed for a list result of images, plus two helpers that turn one image or a
 * list into JSON text and return an empty object string on failure.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import androidx.annotation.NonNull;

import com.pt.leo.api.ResponseBodyMapper;
import app.util.JsonUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.List;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Image implements Parcelable {
    public String url;
    public int height;
    public int width;
    public String deepLinkUrl;
    public String title;
    public String coverUrl;
    public boolean gif;
    public String format;

    public Image() {
    }

    /**
     * The anonymous TypeReference subclass keeps the full generic type at runtime, so Jackson is
     * given BaseResult<DataList<Image>> rather than an erased raw type.
     */
    public static ResponseBodyMapper<BaseResult<DataList<Image>>> createListResponseBodyMapper() {


        return new ResponseBodyMapper<BaseResult<DataList<Image>>>() {

            @Override
            public TypeReference<BaseResult<DataList<Image>>> getTypeReference() {
                return new TypeReference<BaseResult<DataList<Image>>>() {
                };
            }
        };
    }

    public static String toJson(@NonNull Image image) {
        try {
            return JsonUtils.toJson(image);
        } catch (JsonProcessingException e) {
            Log.e(Image.class.getSimpleName(), "Image JsonProcessingException ", e);
            // On a serialization error the caller gets "{}" instead of an exception, so the
            // failure can only be seen in the log.
            return new JSONObject().toString();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.deepLinkUrl);
        dest.writeString(this.title);
        // gif travels as one byte, 1 for true and 0 for false, and the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.gif ? (byte) 1 : (byte) 0);
        dest.writeString(this.coverUrl);
        dest.writeString(this.format);
    }

    public Image(Parcel in) {
        this.url = in.readString();
        this.height = in.readInt();
        this.width = in.readInt();
        this.deepLinkUrl = in.readString();
        this.title = in.readString();
        this.gif = in.readByte() != 0;
        this.coverUrl = in.readString();
        this.format = in.readString();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Returns 0, meaning no special contents such as file descriptors are flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static String toJson(@NonNull List<Image> images) {
        try {
            return JsonUtils.toJson(images);
        } catch (JsonProcessingException e) {
            Log.e(Image.class.getSimpleName(), "List<Image> JsonProcessingException ", e);
            // The list fallback is also "{}", an object rather than an empty array.
            return new JSONObject().toString();
        }
    }
}
