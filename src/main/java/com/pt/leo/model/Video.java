/*
 * Video metadata that Jackson reads from JSON and Android can pass as a Parcelable. writeToParcel
 * and the Parcel constructor handle the eight fields in one shared order. Helper methods check
 * whether the url is local, derive the aspect ratio and orientation, and serialize a list of
 * videos to JSON.
 */
package com.pt.leo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@SuppressWarnings("WeakerAccess")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Video implements Parcelable {
	public String desc;
	public String url;
	public String coverUrl;
	public int    height;
	public int    width;
	public long   duration;
	public String downloadUrl;
	public String videoId;

	public Video() {
	}

	/** A video picked on this device (not yet published): its url is a local path. */
	public boolean isLocalVideo() {
		// Matches an absolute path or a file: or content: URI. A null url counts as not local.
		return url != null && (url.startsWith("/") || url.startsWith("file:") || url.startsWith("content:"));
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.desc);
		dest.writeString(this.url);
		dest.writeString(this.coverUrl);
		dest.writeInt(this.height);
		dest.writeInt(this.width);
		dest.writeLong(this.duration);
		dest.writeString(this.downloadUrl);
		dest.writeString(this.videoId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	protected Video(Parcel in) {
		this.desc = in.readString();
		this.url = in.readString();
		this.coverUrl = in.readString();
		this.height = in.readInt();
		this.width = in.readInt();
		this.duration = in.readLong();
		this.downloadUrl = in.readString();
		this.videoId = in.readString();
	}

	public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {
		@Override
		public Video createFromParcel(Parcel source) {
			return new Video(source);
		}

		@Override
		public Video[] newArray(int size) {
			return new Video[size];
		}
	};

	/** width / height; 16:9 while the size is unknown */
	public float getRatio() {
		// For example, 1080 by 1920 gives 0.5625. If either side is zero or negative, the result
		// is 16/9, about 1.78.
		return width > 0 && height > 0 ? (float) width / height : 16f / 9f;
	}

	/** a portrait video fills the screen */
	public boolean shouldFullScreen() {
		// A square video returns false.
		return height > width;
	}

	/** the videos as the JSON array the comment API takes */
	public static String toJson(java.util.List<Video> videos) {
		try {
			return app.util.JsonUtils.toJson(videos);
		} catch (Exception e) {
			// Any serialization failure returns an empty JSON array instead of throwing.
			return "[]";
		}
	}
}
