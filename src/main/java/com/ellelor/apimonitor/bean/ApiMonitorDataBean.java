/*
 * Records one call in a bean that a Builder fills as the call runs. The set methods overwrite a
 * field, the add methods accumulate a phase time or append an address, and build hands out the
 * filled bean. The app, user, channel and version fields have no getter and are read through the
 * public fields.
 */
package com.ellelor.apimonitor.bean;

import java.util.ArrayList;
import java.util.List;

/** One monitored HTTP call: where it went, how it ended and how long its phases took (ms). */
public class ApiMonitorDataBean {
    public String scheme, host, path, errorMsg, appId, userId, channel;
    public int appVersionCode, sdkVersionCode;
    public int port;
    /**
     * Boxed so that a missing status code can be told apart from a real one; getNetCode reports
     * that case as -1.
     */
    public Integer netCode;
    public boolean success;
    /**
     * Defaults to the moment the bean is made, which is when its Builder is created, unless
     * setDateTime replaces it.
     */
    public long dateTime = System.currentTimeMillis();
    public long dns, connect, handShake, requestDataSend, responseFirstByte, responseAllByte, allDuration;
    public List<String> ips = new ArrayList<>();

    public String getScheme() { return scheme; }
    public String getHost() { return host; }
    public int getPort() { return port; }
    public String getPath() { return path; }
    public String getErrorMsg() { return errorMsg; }
    public int getNetCode() { return netCode == null ? -1 : netCode; }
    public boolean isSuccess() { return success; }
    public long getDateTime() { return dateTime; }
    public long getDns() { return dns; }
    public long getConnect() { return connect; }
    public long getHandShake() { return handShake; }
    public long getRequestDataSend() { return requestDataSend; }
    public long getResponseFirstByte() { return responseFirstByte; }
    public long getResponseAllByte() { return responseAllByte; }
    public long getAllDuration() { return allDuration; }
    public List<String> getIps() { return ips; }

    public static class Builder {
        /**
         * The Builder owns one bean from its creation; build returns that bean itself, so calls on
         * the Builder after build still change it.
         */
        private final ApiMonitorDataBean bean = new ApiMonitorDataBean();

        public Builder setScheme(String v) { bean.scheme = v; return this; }
        public Builder setHost(String v) { bean.host = v; return this; }
        public Builder setPort(int v) { bean.port = v; return this; }
        public Builder setPath(String v) { bean.path = v; return this; }
        public Builder setNetCode(Integer v) { bean.netCode = v; return this; }
        /**
         * Returns the raw Integer, which is null while unset, unlike the bean's getNetCode.
         */
        public Integer getNetCode() { return bean.netCode; }
        public Builder setSuccess(boolean v) { bean.success = v; return this; }
        public Builder setErrorMsg(String v) { bean.errorMsg = v; return this; }
        public Builder setAllDuration(long v) { bean.allDuration = v; return this; }
        public Builder setAppId(String v) { bean.appId = v; return this; }
        public Builder setUserId(String v) { bean.userId = v; return this; }
        public Builder setAppVersionCode(int v) { bean.appVersionCode = v; return this; }
        public Builder setSdkVersionCode(int v) { bean.sdkVersionCode = v; return this; }
        public Builder setChannel(String v) { bean.channel = v; return this; }
        public Builder setDateTime(long v) { bean.dateTime = v; return this; }
        // phase times add up (a redirect or retry runs a phase again)
        public Builder addDns(long ms) { bean.dns += ms; return this; }
        /**
         * For example, addConnect(40) on a first attempt and addConnect(25) on a retry leave
         * connect at 65.
         */
        public Builder addConnect(long ms) { bean.connect += ms; return this; }
        public Builder addHandShake(long ms) { bean.handShake += ms; return this; }
        public Builder addRequestDataSend(long ms) { bean.requestDataSend += ms; return this; }
        public Builder addResponseFirstByte(long ms) { bean.responseFirstByte += ms; return this; }
        public Builder addResponseAllByte(long ms) { bean.responseAllByte += ms; return this; }
        /**
         * Each address is kept in the order added, duplicates included.
         */
        public Builder addIp(String ip) { bean.ips.add(ip); return this; }
        public ApiMonitorDataBean build() { return bean; }
    }
}
