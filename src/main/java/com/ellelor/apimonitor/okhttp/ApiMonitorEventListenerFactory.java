/*
 * Creates one ApiMonitorEventListener per OkHttp call and configures them from shared settings.
 * The constructor reduces each given URL to its host with HttpUtils.getUrlHost, skipping URLs that
 * yield an empty host, and fills the two sets once. Every listener receives the same set instances
 * and the current path adapter.
 */
package com.ellelor.apimonitor.okhttp;

import android.text.TextUtils;

import com.ellelor.apimonitor.HttpUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.EventListener;

public class ApiMonitorEventListenerFactory implements EventListener.Factory{

    /**
     * Never null; an empty white set makes each listener monitor every host not in the black set.
     */
    private Set<String> whiteBaseUrls = new HashSet<>();
    private Set<String> blackBaseUrls = new HashSet<>();

    private UrlPathAdapter urlPathAdapter;

    /**
     * 完整形式均为："https://www.baidu.com/"，也就是带协议，主机，和最后的"/"
     * @param whiteUrls 需要监控的主机的链接集合
     * @param blackUrls 需要屏蔽的主机的链接集合
     */
    public ApiMonitorEventListenerFactory(List<String> whiteUrls,List<String> blackUrls) {
        if (whiteUrls!=null&&whiteUrls.size()>0) {
            for (String whiteUrl : whiteUrls) {
                String host = HttpUtils.getUrlHost(whiteUrl);
                if (!TextUtils.isEmpty(host)) {
                    whiteBaseUrls.add(host);
                }
            }
        }
        if (blackUrls!=null&&blackUrls.size()>0) {
            for (String blackUrl : blackUrls) {
                String host = HttpUtils.getUrlHost(blackUrl);
                if (!TextUtils.isEmpty(host)) {
                    blackBaseUrls.add(host);
                }
            }
        }
    }

    /**
     * Only listeners created after this call get the new adapter; listeners already created keep
     * the one they were given.
     */
    public void setUrlPathAdapter(UrlPathAdapter urlPathAdapter) {
        this.urlPathAdapter = urlPathAdapter;
    }

    @Override
    public ApiMonitorEventListener create(Call call) {
        // Passes the factory's own set instances rather than copies, so all listeners read the
        // same host sets.
        return new ApiMonitorEventListener(call,whiteBaseUrls,blackBaseUrls,urlPathAdapter);
    }
}
