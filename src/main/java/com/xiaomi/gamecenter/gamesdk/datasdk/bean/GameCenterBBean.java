/*
 * Extends the base event record with the context of a single Game Center interaction. That context
 * covers the chain of positions leading to the click, the items acted on, the referring pages' ad
 * info, and optional video, download, event and duration details. The three list fields are
 * CopyOnWriteArrayList, so a thread iterating them sees a snapshot while others add entries, at
 * the cost of copying the array on every write. Setters store the caller's list by reference, so
 * later changes to that list show through this bean.
 */
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.concurrent.CopyOnWriteArrayList;

public class GameCenterBBean extends BaseBDataEnity {
    /**发生此次点击的资源位链，当前页面为最后一个点击元素，依此倒推直到第一个资源位（即上面）*/
    public CopyOnWriteArrayList<PosBean> posChain;
    /**
     * 操作的对象（浏览、点击、下载、安装等具体实体对象，依不同模块，内容不同，列表数据存在如replyId，videoId等）
     * {
     *     "videoId": 视频资源Id
     * }
     * */
    public CopyOnWriteArrayList<PosBean> items;

    /**从哪个页面到此页面的外链console字符串*/
    public String pageRef;
    /**从哪个页面到此页面的SDK传递AdInfo链数组(为了与位置一致)第一个是flutter传来*/
    public CopyOnWriteArrayList<AdInfoBean> fromPage;
    /**引用上一个资源ID,当前页面所有产生数据的对象（列表页为空）*/
    public AdInfoBean ref;
    /**视频相关信息*/
    public VideoBean video;
    /**下载信息*/
    public DownloadBean downloadInfo;
    /**事件信息*/
    public EventBean eventParam;
    /**持续性信息埋点*/
    public DurationBean duration;

    public DownloadBean getDownloadInfo() {
        return downloadInfo;
    }

    public DurationBean getDuration() {
        return duration;
    }

    public EventBean getEventParam() {
        return eventParam;
    }

    public CopyOnWriteArrayList<AdInfoBean> getFromPage() {
        return fromPage;
    }

    /**
     * Returns the raw list type, so callers get no compile-time element type; setItems likewise
     * accepts a list of any contents.
     */
    public CopyOnWriteArrayList getItems() {
        return items;
    }

    public String getPageRef() {
        return pageRef;
    }

    public CopyOnWriteArrayList<PosBean> getPosChain() {
        return posChain;
    }

    public AdInfoBean getRef() {
        return ref;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setDownloadInfo(DownloadBean downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setDuration(DurationBean duration) {
        this.duration = duration;
    }

    public void setEventParam(EventBean eventParam) {
        this.eventParam = eventParam;
    }

    public void setFromPage(CopyOnWriteArrayList<AdInfoBean> fromPage) {
        this.fromPage = fromPage;
    }

    public void setItems(CopyOnWriteArrayList items) {
        this.items = items;
    }

    public void setPageRef(String pageRef) {
        this.pageRef = pageRef;
    }

    public void setPosChain(CopyOnWriteArrayList<PosBean> posChain) {
        this.posChain = posChain;
    }

    public void setRef(AdInfoBean ref) {
        this.ref = ref;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }
}
