// Stand-in for the Xiaomi gamecenter DataSDK bean VideoBean, not the real SDK.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class VideoBean extends BaseEntity {
    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override public VideoBean createFromParcel(android.os.Parcel in) { return new VideoBean(); }
        @Override public VideoBean[] newArray(int size) { return new VideoBean[size]; }
    };
}
