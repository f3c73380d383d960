/*
 * Feed entry that holds a video, a picture set or an article, along with the author, counters,
 * flags and best comments. Jackson fills it from JSON, and it can be passed around as a
 * Parcelable. getType chooses the media kind to show, and areContentsTheSame extends the base
 * comparison to the displayed fields. The copy constructor clones through toParcel and the Parcel
 * constructor, which must keep the same field order as writeToParcel.
 */
package com.pt.leo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;
import java.util.Objects;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class FeedItem extends DataItem implements Parcelable {


	/**
	 * Checks video first, then pictures, then article. An item with both video and pictures
	 * reports 0, and an item with none of the three also falls back to 0, the same value as video.
	 */
	public int getType() {
		if (videoInfo != null) return 0;
		else if (pictureInfo != null) return 1;
		else if (articleInfo != null) return 2;
		else return 0;
	}

	@Override
	public boolean areContentsTheSame(DataItem data) {
		// The cast to FeedItem is made only after the base comparison passes. playCount is not
		// part of the check, so an item that differs only in playCount counts as having the same
		// contents.
		boolean sameSuper = super.areContentsTheSame(data);
		if (sameSuper) {
			FeedItem otherItem = (FeedItem) data;
			return likeCount == otherItem.likeCount &&
					commentCount == otherItem.commentCount &&
					shareCount == otherItem.shareCount &&
					favoriteCount == otherItem.favoriteCount &&
					isLike == otherItem.isLike &&
					isFavorite == otherItem.isFavorite &&
					Objects.equals(author, otherItem.author) &&
					Objects.equals(articleInfo, otherItem.articleInfo) &&
					Objects.equals(pictureInfo, otherItem.pictureInfo) &&
					Objects.equals(videoInfo, otherItem.videoInfo) &&
					Objects.equals(createTime, otherItem.createTime) &&
					Objects.equals(bestComment, otherItem.bestComment);
		}

		return false;
	}

	public String          createTime;
	public Author          author;
	public Article         articleInfo;
	public Video           videoInfo;
	public Pictures        pictureInfo;
	public List<CommentItem> bestComment;
	public long  likeCount;
	public long  commentCount;
	public long  shareCount;
	public long  favoriteCount;
	public long  playCount;
	public boolean isLike;
	public boolean isFavorite;

	public FeedItem() {}

	/**
	 * Copies by writing the source to a parcel and reading it back, so nested objects and the
	 * comment list are rebuilt.
	 */
	public FeedItem(FeedItem source) {
		this(source.toParcel());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.author, flags);
		dest.writeLong(this.likeCount);
		dest.writeLong(this.commentCount);
		dest.writeLong(this.shareCount);
		dest.writeLong(this.favoriteCount);
		dest.writeLong(this.playCount);
		dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
		dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
		dest.writeParcelable(this.articleInfo, flags);
		dest.writeParcelable(this.pictureInfo, flags);
		dest.writeParcelable(this.videoInfo, flags);
		dest.writeString(this.createTime);
		// writeTypedList writes the list size and then each comment, and createTypedArrayList
		// reads them back with CommentItem.CREATOR. A null list is written as -1 and comes back as
		// null.
		dest.writeTypedList(this.bestComment);
		dest.writeParcelable(this.uiType, flags);
		dest.writeString(this.id);
	}

	protected FeedItem(Parcel in) {
		this.author = in.readParcelable(Author.class.getClassLoader());
		this.likeCount = in.readLong();
		this.commentCount = in.readLong();
		this.shareCount = in.readLong();
		this.favoriteCount = in.readLong();
		this.playCount = in.readLong();
		this.isLike = in.readByte() != 0;
		this.isFavorite = in.readByte() != 0;
		this.articleInfo = in.readParcelable(Article.class.getClassLoader());
		this.pictureInfo = in.readParcelable(Pictures.class.getClassLoader());
		this.videoInfo = in.readParcelable(Video.class.getClassLoader());
		this.createTime = in.readString();
		this.bestComment = in.createTypedArrayList(CommentItem.CREATOR);
		this.uiType = in.readParcelable(UIType.class.getClassLoader());
		this.id = in.readString();
	}

	protected Parcel toParcel() {
		Parcel parcel = Parcel.obtain();
		writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		return parcel;
	}

	public static final Parcelable.Creator<FeedItem> CREATOR = new Parcelable.Creator<FeedItem>() {
		@Override
		public FeedItem createFromParcel(Parcel source) {
			return new FeedItem(source);
		}

		@Override
		public FeedItem[] newArray(int size) {
			return new FeedItem[size];
		}
	};
}
