/*
 * Builds one OkHttp event listener per call and hands each the same host sets and optional path
 * resolver. The constructor reduces every allow-list and block-list URL to its host once, dropping
 * URLs whose parsed host is empty. create then passes those shared sets to each new listener.
 */
package api.monitor.listener;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import api.monitor.UrlUtils;
import okhttp3.Call;
import okhttp3.EventListener;

public class MonitorEventListenerFactory implements EventListener.Factory {

    public PathResolver pathResolver;

    public Set<String> whiteList = new HashSet<>();
    public Set<String> blackList = new HashSet<>();

    public MonitorEventListenerFactory(List<String> whiteList, List<String> blackList) {
        String host = null;
        // Null or empty lists leave the set empty; duplicate hosts collapse in the HashSet.
        if (whiteList != null && whiteList.size() > 0) {
            for (String url : whiteList) {
                host = UrlUtils.parseHost(url);
                if (!TextUtils.isEmpty(host)) {
                    this.whiteList.add(host);
                }
            }
        }

        if (blackList != null && blackList.size() > 0) {
            for (String url : blackList) {
                host = UrlUtils.parseHost(url);
                if (!TextUtils.isEmpty(host)) {
                    this.blackList.add(host);
                }
            }
        }
    }

    @Override
    public MonitorEventListener create(Call call) {
        // The resolver is read on each call, so listeners created before setPathResolver keep
        // null.
        return new MonitorEventListener(call, whiteList, blackList, pathResolver);
    }

    public void setPathResolver(PathResolver pathResolver)
    {
        this.pathResolver=pathResolver;
    }
}
