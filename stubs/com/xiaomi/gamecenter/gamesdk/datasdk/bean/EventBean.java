// Stand-in for the Xiaomi gamecenter DataSDK bean EventBean, not the real SDK.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class EventBean extends BaseEntity {
    public static final Creator<EventBean> CREATOR = new Creator<EventBean>() {
        @Override public EventBean createFromParcel(android.os.Parcel in) { return new EventBean(); }
        @Override public EventBean[] newArray(int size) { return new EventBean[size]; }
    };
}
