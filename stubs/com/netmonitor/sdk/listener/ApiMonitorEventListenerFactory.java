package com.netmonitor.sdk.listener;

import com.ellelor.apimonitor.bean.ApiMonitorDataBean;
import com.netmonitor.sdk.ApiMonitorClient;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Response;

/** Stand-in for the netmonitor SDK's OkHttp listener factory, not the real SDK: times each call and its result. */
public class ApiMonitorEventListenerFactory implements EventListener.Factory {
    public ApiMonitorEventListenerFactory(List<String> whiteUrls, List<String> blackUrls) {
    }

    @Override
    public EventListener create(Call call) {
        HttpUrl url = call.request().url();
        ApiMonitorDataBean.Builder b = new ApiMonitorDataBean.Builder()
                .setScheme(url.scheme()).setHost(url.host()).setPort(url.port()).setPath(url.encodedPath());
        long start = System.currentTimeMillis();
        return new EventListener() {
            @Override
            public void responseHeadersEnd(Call c, Response response) {
                b.setNetCode(response.code());
            }

            @Override
            public void callEnd(Call c) {
                Integer code = b.getNetCode();
                finish(b.setSuccess(code != null && code >= 200 && code < 300));
            }

            @Override
            public void callFailed(Call c, IOException e) {
                finish(b.setSuccess(false).setErrorMsg(e.getClass().getSimpleName()));
            }

            private void finish(ApiMonitorDataBean.Builder builder) {
                ApiMonitorClient.getInstance().collect(builder.setAllDuration(System.currentTimeMillis() - start).build());
            }
        };
    }
}
