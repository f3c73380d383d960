/*
 * Parcelable holding a list of Image objects and a description string.
 */
package com.pt.leo.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class Pictures implements Parcelable {
	public List<Image> pictures;
	public String desc;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order, desc then list, must match the read order in the Parcel constructor;
		// swapping either side misreads the parcel.
		dest.writeString(this.desc);
		dest.writeTypedList(this.pictures);
	}

	public Pictures() {
	}

	protected Pictures(Parcel in) {
		this.desc = in.readString();
		// A null list written by writeTypedList reads back as null here, not as an empty list.
		this.pictures = in.createTypedArrayList(Image.CREATOR);
	}

	public static final Parcelable.Creator<Pictures> CREATOR = new Parcelable.Creator<Pictures>() {
		@Override
		public Pictures createFromParcel(Parcel source) {
			return new Pictures(source);
		}

		@Override
		public Pictures[] newArray(int size) {
			return new Pictures[size];
		}
	};
}
