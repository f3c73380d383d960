// Stand-in for the Xiaomi gamecenter DataSDK bean TraceInfoBean, not the real SDK.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class TraceInfoBean extends BaseEntity {
    public String costTime, code, errCode, reqURL;

    public String getCostTime() { return costTime; }
    public void setCostTime(String costTime) { this.costTime = costTime; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getErrCode() { return errCode; }
    public void setErrCode(String errCode) { this.errCode = errCode; }
    public String getReqURL() { return reqURL; }
    public void setReqURL(String reqURL) { this.reqURL = reqURL; }
}
