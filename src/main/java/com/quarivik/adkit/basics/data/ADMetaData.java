package com.quarivik.adkit.basics.data;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import ad.report.LoadRecord;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;

/** One loaded native ad: its texts and pictures; each ad network's meta data tells the rest and handles show and click. */
public class ADMetaData {
    public String title;
    public String subTitle;
    public String logoUrl;
    public String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getImgUrls() { return null; }
    public String getPlatform() { return null; }
    public String getAdSpaceStyle() { return null; }
    public String getAdType() { return null; }
    public String getReqTraceId() { return null; }
    public String getPkgName() { return null; }
    public int getStyleType() { return 0; }
    public int getAdStyle() { return 0; }
    public boolean isVideo() { return false; }
    public boolean isApp() { return false; }
    public ADOnlineConfig getADOnlineConfig() { return null; }
    /** the load record the ad was loaded with, for the reports */
    public LoadRecord getReportDataInfo() { return null; }
    public View getAdView() { return null; }
    public Object getData() { return null; }
    /** reports the show once the ad's views are laid out in the container */
    public void handleView(@NonNull ViewGroup container) {}
    public void handleClick(@NonNull ViewGroup container) {}
    public boolean handleStartVideo() { return false; }
    public boolean handleStopVideo() { return false; }
    public boolean handleResumeVideo() { return false; }
    public boolean handlePauseVideo() { return false; }
    public boolean handleDownloadApp() { return false; }

    /** down x, y and up x, y of the last click in the ad view, for the networks' click reports */
    public int[] clickPosition;
    /** the view of the ad's action (download, browse) in its container */
    public transient View clickView;

    public void setClickPosition(int downX, int downY, int upX, int upY) {
        clickPosition = new int[]{downX, downY, upX, upY};
    }

    public void setClickView(@NonNull ViewGroup container, View clickView) {
        this.clickView = clickView;
    }
}
