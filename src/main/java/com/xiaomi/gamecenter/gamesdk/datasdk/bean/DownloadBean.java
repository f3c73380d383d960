/*
 * Carries download outcome details as four nullable strings with plain accessors: error code,
 * error message, reason and download type. The error code is held as text, so codes are compared
 * as strings rather than numbers.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class DownloadBean extends BaseEntity {
    /**下载错误码*/
    public String extraErrCode;
    /**下载错误信息*/
    public String errMsg;
    /**下载原因*/
    public String reason;
    /**下载类型*/
    public String downloadType;

    public String getDownloadType() {
        return downloadType;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getExtraErrCode() {
        return extraErrCode;
    }

    public String getReason() {
        return reason;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setExtraErrCode(String extraErrCode) {
        this.extraErrCode = extraErrCode;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
