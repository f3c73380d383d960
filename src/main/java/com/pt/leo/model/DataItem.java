/*
 * Abstract base for items decoded by Jackson. The "dataType" property selects FeedItem,
 * CommentItem or MessageItem, and unknown JSON properties are ignored. equals compares only id,
 * while areContentsTheSame also needs both UI type strings to match.
 */
package com.pt.leo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
		include = JsonTypeInfo.As.PROPERTY,
		property = "dataType",
		use = JsonTypeInfo.Id.NAME)
@JsonSubTypes({
		@JsonSubTypes.Type(value = FeedItem.class, name = "feedItem"),
		@JsonSubTypes.Type(value = CommentItem.class, name = "commentItem"),
		@JsonSubTypes.Type(value = MessageItem.class, name = "messageItem"),
})
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DataItem {
	public UIType uiType;
	public String id;

	// Both uiType objects must be non-null. Example: two items with id "a", where one has a null
	// uiType, give false here even though equals gives true. TextUtils.equals treats two null
	// strings as equal.
	public boolean areContentsTheSame(DataItem data) {
		return data != null &&
				TextUtils.equals(id, data.id) &&
				uiType != null &&
				data.uiType != null &&
				TextUtils.equals(uiType.type, data.uiType.type);
	}

	// Ignores uiType and subclass, so a FeedItem and a CommentItem with the same id are equal.
	@Override
	public boolean equals(Object obj) {
		return obj != null && obj instanceof DataItem &&
				TextUtils.equals(id, ((DataItem) obj).id);
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static final class UIType implements Parcelable {
		public String type;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.type);
		}

		public UIType() {}

		protected UIType(Parcel in) {
			this.type = in.readString();
		}

		/**
		 * Parcelable needs this static creator to rebuild UIType from a parcel.
		 */
		public static final Parcelable.Creator<UIType> CREATOR = new Parcelable.Creator<UIType>() {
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
}
