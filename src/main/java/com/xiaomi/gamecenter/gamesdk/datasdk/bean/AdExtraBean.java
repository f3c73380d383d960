/*
 * Holds extra parameters for an ad slot report, namely durations, playback state, remaining
 * request count, minimum re-request interval and two label strings, and moves them between
 * processes as a Parcelable. writeToParcel first lets BaseEntity write its own data and then
 * appends seven fields. The Parcel constructor, reached through CREATOR, reads the seven fields
 * back in the same order. The getters and setters only read and assign the public fields, which
 * callers may also touch directly.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告位的扩展参数
 */
public class AdExtraBean extends BaseEntity {
    /**广告停留时间(单位：毫秒)*/
    public long playDuration;
    /**单支视频播放时长(单位：毫秒)*/
    public long videoDuration;
    /**激励视频播放状态(页面切换)
     * back-后台,home-返回到桌面
     * game-留在游戏
     * backtogame-从后台回到游戏
     * next-切换到下一个激励视频
     * noad-没有广告
     * error-广告播放出错(激励视频广告失败回调)
     * close-点击关闭按钮(激励视频广告关闭回调)
     * over-视频播放结束(激励视频广告播放结束回调)
     * */
    public String videoBroadcastType;
    /**插屏广告，可请求接口的剩余次数*/
    public int remainder;
    /**插叉屏广告距离二次请求视频的最短时间(单位：毫秒)*/
    public long minTime;
    /**插屏广告icon等位置的url地址*/
    public String categoryType;
    /**
     * ad-激励视频(引擎播放成功回调)
     * reward -激励视频(some广告播放结束回调)
     * */
    public String loadingMethod;

    public AdExtraBean() {

    }

    /**
     * Restores the fields in exactly the order writeToParcel appends them: long, long, String,
     * int, long, String, String. Swapping two reads, or adding a field on one side only, shifts
     * every later value into the wrong field.
     */
    public AdExtraBean(Parcel in) {
        this.playDuration = in.readLong();
        this.videoDuration = in.readLong();
        this.videoBroadcastType = in.readString();
        this.remainder = in.readInt();
        this.minTime = in.readLong();
        this.categoryType = in.readString();
        this.loadingMethod = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base class data goes first, so any change to what BaseEntity writes also moves where the
        // seven fields below sit in the parcel.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.playDuration);
        dest.writeLong(this.videoDuration);
        dest.writeString(this.videoBroadcastType);
        dest.writeInt(this.remainder);
        dest.writeLong(this.minTime);
        dest.writeString(this.categoryType);
        dest.writeString(this.loadingMethod);
    }

    /**
     * Lets Android rebuild an AdExtraBean from a parcel by handing it to the Parcel constructor;
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<AdExtraBean> CREATOR = new Parcelable.Creator<AdExtraBean>() {
        @Override
        public AdExtraBean createFromParcel(Parcel source) {
            return new AdExtraBean(source);
        }

        @Override
        public AdExtraBean[] newArray(int size) {
            return new AdExtraBean[size];
        }
    };

    public String getCategoryType() {
        return categoryType;
    }

    public String getLoadingMethod() {
        return loadingMethod;
    }

    public long getMinTime() {
        return minTime;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public int getRemainder() {
        return remainder;
    }

    public String getVideoBroadcastType() {
        return videoBroadcastType;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setLoadingMethod(String loadingMethod) {
        this.loadingMethod = loadingMethod;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public void setRemainder(int remainder) {
        this.remainder = remainder;
    }

    public void setVideoBroadcastType(String videoBroadcastType) {
        this.videoBroadcastType = videoBroadcastType;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }
}
