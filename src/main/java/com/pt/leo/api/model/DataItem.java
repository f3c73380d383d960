/*
 * Abstract base model for list entries, which Jackson builds from JSON and Android passes between
 * components in a Parcel. The "dataType" property picks the concrete subclass. Identity rests on
 * id alone, while areContentsTheSame also needs matching uiType.type. writeToParcel and the Parcel
 * constructor must keep the same field order: uiType, id, statInfo, localStatInfo, status. The
 * nested StatInfo sends only its o2o_action JSON tree through a Parcel, as text.
 */
package com.pt.leo.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.api.request.ParcelableTriple;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "dataType"
)
@JsonSubTypes({
        // A JSON object such as {"dataType":"commentItem", ...} is built as a Comment, and the
        // other two names map to their classes the same way.
        @JsonSubTypes.Type(value = FeedItem.class, name = "feedItem"),
        @JsonSubTypes.Type(value = Comment.class,name = "commentItem"),
        @JsonSubTypes.Type(value = Topic.class,name = "topicItem")
})
public abstract class DataItem implements Parcelable{
    public UIType uiType; //it specify the view type on list
    public String id;

    public StatInfo statInfo; //统计数据
    public ParcelableTriple localStatInfo;

    public int status;

    public static final int ITEM_INVALID = 2;
    public static final int ITEM_GDPR_DELETED = 3;
    public static final int ITEM_DELETED = 4;

    // Returns false for a null argument, for different ids, or when either side lacks a uiType, so
    // two items that both have null uiType never count as the same content; ids "a"/"a" with types
    // "x"/"x" give true.
    public boolean areContentsTheSame(@Nullable DataItem dataItem) {
        if(dataItem == null)
            return false;

        if(!TextUtils.equals(id, dataItem.id)) {
            return false;
        }

        if(uiType == null || dataItem.uiType == null) {
            return false;
        }

        return TextUtils.equals(uiType.type, dataItem.uiType.type);
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared; TextUtils.equals treats two null ids as equal.
        if (o != null && o instanceof DataItem) {
            DataItem dataItem = (DataItem) o;
            return TextUtils.equals(this.id, dataItem.id);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Equal non-null ids give equal hashes; with no id the Object identity hash is used.
        if (id != null)
            return id.hashCode();

        return super.hashCode();
    }

    public boolean isInvalidOrDeleted() {
        // True only for status 2, 3 or 4; any other value, including the default 0, counts as a
        // live item.
        return status == ITEM_INVALID || status == ITEM_GDPR_DELETED || status == ITEM_DELETED;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class UIType implements Parcelable {
        public String type;

        public UIType() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
        }

        public UIType(Parcel in) {
            this.type = in.readString();
        }

        public static final Creator<UIType> CREATOR = new Creator<UIType>() {
            @Override
            public UIType createFromParcel(Parcel source) {
                return new UIType(source);
            }

            @Override
            public UIType[] newArray(int size) {
                return new UIType[size];
            }
        };
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class StatInfo implements Parcelable {
        public int source; //feed来源
        public String desc;

        public JsonNode o2o_action;

        public StatInfo() {
            super();
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Only o2o_action is compared, so source and desc are ignored; a null o2o_action makes
            // this unequal to any object, itself included.
            if(obj instanceof StatInfo) {
                if(o2o_action != null) {
                    return o2o_action.equals(((StatInfo)obj).o2o_action);
                }
            }

            return false;
        }

        public String getO2oActionString() {
            return o2o_action != null ? o2o_action.toString() : "";
        }

        @Override
        public int hashCode() {
            // Hashes the JSON text, so trees that serialize alike hash alike.
            return o2o_action != null ? o2o_action.toString().hashCode() : 0;
        }

        public void setO2oAction(JsonNode o2o_action) {
            this.o2o_action = o2o_action;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only o2o_action travels; source and desc are not written and come back as 0 and
            // null. A null tree is written as an empty string.
            dest.writeString(getO2oActionString());
        }

        public StatInfo(Parcel in) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                // If parsing throws, o2o_action stays null instead of the exception reaching the
                // caller.
                setO2oAction(objectMapper.readTree(in.readString()));
            } catch (IOException e) {
                o2o_action = null;
            }
        }

        public static final Parcelable.Creator<StatInfo> CREATOR = new Parcelable.Creator<StatInfo>() {
            @Override
            public StatInfo createFromParcel(Parcel source) {
                return new StatInfo(source);
            }

            @Override
            public StatInfo[] newArray(int size) {
                return new StatInfo[size];
            }
        };
    }

    public DataItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here must match the read at the same position in the Parcel constructor, or
        // every later field is read from the wrong bytes.
        dest.writeParcelable(this.uiType, flags);
        dest.writeString(this.id);
        dest.writeParcelable(this.statInfo, flags);
        dest.writeParcelable(localStatInfo, flags);
        dest.writeInt(this.status);
    }

    public DataItem(Parcel in) {
        // Each nested read passes that class's own loader so its CREATOR can be found.
        this.uiType = in.readParcelable(UIType.class.getClassLoader());
        this.id = in.readString();
        this.statInfo = in.readParcelable(StatInfo.class.getClassLoader());
        this.localStatInfo = in.readParcelable(ParcelableTriple.class.getClassLoader());
        this.status = in.readInt();
    }

}
