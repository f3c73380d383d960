// Stand-in for the Xiaomi gamecenter DataSDK base bean, not the real SDK.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.gamecenter.gamesdk.datasdk.gson.Gson;

public class BaseEntity implements Parcelable {
    public BaseEntity() {}

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {}

    /** The report body of this bean, as JSON. */
    @Override public String toString() { return new Gson().toJson(this); }
}
