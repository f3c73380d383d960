// Stand-in for the Xiaomi gamecenter DataSDK bean SearchBean, not the real SDK.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class SearchBean extends BaseEntity {
    public static final Creator<SearchBean> CREATOR = new Creator<SearchBean>() {
        @Override public SearchBean createFromParcel(android.os.Parcel in) { return new SearchBean(); }
        @Override public SearchBean[] newArray(int size) { return new SearchBean[size]; }
    };
}
