/*
 * Carries the details of one reward video ad request (trace id, platform, style, loading method,
 * statistics text and ad space code). It can be filled from an online config, from explicit values
 * or through setters, and is read back through getters.
 */
package com.quarivik.adkit.basics.data;

import android.text.TextUtils;

import com.quarivik.adkit.basics.configs.ADOnlineConfig;
import com.quarivik.adkit.basics.configs.LoadingMethod;

/**
 *  广告数据传递
 */
public class ADRewardVideoData {

    public String reqTraceId;
    public String platform;
    public int adStyle;
    public LoadingMethod loadingMethod;
    public String adStatistics;
    public String adSpaceCode;

    /**
     * Leaves every reference field null and adStyle at 0.
     */
    public ADRewardVideoData() {
    }

    /**
     * 废弃
     */
    @Deprecated
    public ADRewardVideoData(ADOnlineConfig config) {
        // A null config leaves all fields at their defaults; adStatistics and adSpaceCode are
        // never copied from the config.
        if (config != null) {
            this.reqTraceId = config.reqTraceId;
            this.platform = config.platform;
            this.adStyle = config.adStyle;
            this.loadingMethod = config.loadingMethod;
        }
    }

    public ADRewardVideoData(String adSpaceCode, String reqTraceId, String platform, LoadingMethod loadingMethod, int adStyle, String adStatistics) {
        // Null or empty strings are skipped, so the field stays null instead of holding "", e.g.
        // passing "" as platform leaves platform null.
        if (!TextUtils.isEmpty(adSpaceCode)) {
            this.adSpaceCode = adSpaceCode;
        }
        if (!TextUtils.isEmpty(reqTraceId)) {
            this.reqTraceId = reqTraceId;
        }
        if (!TextUtils.isEmpty(platform)) {
            this.platform = platform;
        }
        if (loadingMethod != null) {
            this.loadingMethod = loadingMethod;
        }
        // Unlike the checks above, these two are stored as given, so an empty adStatistics stays
        // "".
        this.adStyle = adStyle;
        this.adStatistics = adStatistics;
    }

    public String getAdSpaceCode() {
        return adSpaceCode;
    }

    public String getAdStatistics() {
        return adStatistics;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public LoadingMethod getLoadingMethod() {
        return loadingMethod;
    }

    public String getPlatform() {
        return platform;
    }

    public String getReqTraceId() {
        return reqTraceId;
    }

    /**
     * Setters skip the constructor's emptiness checks and can store null or "".
     */
    public void setAdSpaceCode(String adSpaceCode) {
        this.adSpaceCode = adSpaceCode;
    }

    public void setAdStatistics(String adStatistics) {
        this.adStatistics = adStatistics;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setLoadingMethod(LoadingMethod loadingMethod) {
        this.loadingMethod = loadingMethod;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setReqTraceId(String reqTraceId) {
        this.reqTraceId = reqTraceId;
    }
}
