/*
 * Comment record that Jackson fills from JSON and Android can pass as a Parcelable. writeToParcel
 * and the Parcel constructor must handle fields in exactly the same order, including the inherited
 * uiType and id. The copy constructor reuses that pair: it writes the source to a new parcel and
 * reads it back.
 */
package com.pt.leo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class CommentItem extends DataItem implements Parcelable {

	public int         likeCount;
	public int         replyCount;
	public boolean     isLike;
	public Author      author;
	public Article     textCommentInfo;
	public long        createTime;
	public String      contentId;
	public int         contentType;

	public CommentItem() {}

	/**
	 * Copies by a round trip through a parcel, so the nested author and article are rebuilt by
	 * their own creators rather than shared.
	 */
	public CommentItem(CommentItem source) {
		this(source.toParcel());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.likeCount);
		dest.writeInt(this.replyCount);
		// isLike travels as one byte, 1 for true and 0 for false, and the reader treats any
		// nonzero byte as true.
		dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
		dest.writeParcelable(this.author, flags);
		dest.writeParcelable(this.textCommentInfo, flags);
		dest.writeLong(this.createTime);
		dest.writeString(this.contentId);
		dest.writeInt(this.contentType);
		dest.writeParcelable(this.uiType, flags);
		dest.writeString(this.id);
	}

	protected Parcel toParcel() {
		Parcel parcel = Parcel.obtain();
		writeToParcel(parcel, 0);
		// Rewinds to the start so the Parcel constructor reads from the first field instead of
		// from the end of the written data.
		parcel.setDataPosition(0);
		return parcel;
	}

	protected CommentItem(Parcel in) {
		this.likeCount = in.readInt();
		this.replyCount = in.readInt();
		this.isLike = in.readByte() != 0;
		this.author = in.readParcelable(Author.class.getClassLoader());
		this.textCommentInfo = in.readParcelable(Article.class.getClassLoader());
		this.createTime = in.readLong();
		this.contentId = in.readString();
		this.contentType = in.readInt();
		this.uiType = in.readParcelable(UIType.class.getClassLoader());
		this.id = in.readString();
	}

	public static final Parcelable.Creator<CommentItem> CREATOR = new Parcelable.Creator<CommentItem>() {
		@Override
		public CommentItem createFromParcel(Parcel source) {
			return new CommentItem(source);
		}

		@Override
		public CommentItem[] newArray(int size) {
			return new CommentItem[size];
		}
	};
}
