/*
 * Base record shared by tracking events, carrying the event name, type, timestamp, track and
 * session ids, and ad, trace and page sub-objects that subclasses such as GameCenterBBean build
 * on. Every accessor just reads or assigns a public field, so nothing is validated and any field
 * stays null, or 0 for ts, until it is set.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class BaseBDataEnity extends BaseEntity {
    public static final String TAG = "BaseEntity";
    public String event;
    public String type;
    /**
     * A plain long with no unit fixed by this class.
     */
    public long ts;
    public String trackId;
    public String sessionId;
    public AdInfoBean adInfo;
    public TraceInfoBean traceInfo;
    public PageBean page;

    public AdInfoBean getAdInfo() {
        return adInfo;
    }

    public String getEvent() {
        return event;
    }

    public PageBean getPage() {
        return page;
    }

    public String getSessionId() {
        return sessionId;
    }

    public TraceInfoBean getTraceInfo() {
        return traceInfo;
    }

    public String getTrackId() {
        return trackId;
    }

    public long getTs() {
        return ts;
    }

    public String getType() {
        return type;
    }

    public void setAdInfo(AdInfoBean adInfo) {
        this.adInfo = adInfo;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTraceInfo(TraceInfoBean traceInfo) {
        this.traceInfo = traceInfo;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setType(String type) {
        this.type = type;
    }
}
