// Stand-in for the Xiaomi gamecenter DataSDK bean DurationBean, not the real SDK.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class DurationBean extends BaseEntity {
    public static final Creator<DurationBean> CREATOR = new Creator<DurationBean>() {
        @Override public DurationBean createFromParcel(android.os.Parcel in) { return new DurationBean(); }
        @Override public DurationBean[] newArray(int size) { return new DurationBean[size]; }
    };
}
