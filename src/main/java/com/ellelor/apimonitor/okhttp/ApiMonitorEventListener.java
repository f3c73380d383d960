/*
 * Times each phase of a single OkHttp call and hands one record to ApiMonitorManager, as a success
 * or a failure. The constructor decides once, from the request host and the black and white host
 * sets, whether the call is monitored. When it is not, every callback only forwards to the
 * superclass. Phases are timed against the shared lastTimeStamp: start callbacks reset it, and end
 * callbacks append the elapsed milliseconds to the shared builder and move it forward. The record
 * is sent from callEnd, unless the last response was a redirect, or from connectFailed or
 * callFailed; failures are sent at most once.
 */
package com.ellelor.apimonitor.okhttp;

import android.text.TextUtils;

import com.ellelor.apimonitor.ApiMonitorManager;
import com.ellelor.apimonitor.bean.ApiMonitorDataBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class ApiMonitorEventListener extends EventListener{

    private static final String TAG = "QA_EVENT_LISTENER";

    /**
     * Set only in the constructor. It stays false when the call, its request or its URL is null,
     * so every callback then skips all recording.
     */
    private boolean shouldMonitor = false;

    /**
     * Overwritten by each responseHeadersEnd, so only the most recent response decides whether
     * callEnd sends a success record.
     */
    private boolean isRedirect = false;

    /**
     * Lets failReport send only once per listener, e.g. when connectFailed has already reported
     * and callFailed follows for the same call.
     */
    private boolean hasReportError = false;

    /**
     * Collects fields across the whole call; phase durations are appended through the add* methods
     * rather than set once, and build() is called only when a report is sent.
     */
    private ApiMonitorDataBean.Builder builder = new ApiMonitorDataBean.Builder();

    protected Call call;

    /**
     * Base for the total duration written in callEnd, connectFailed and callFailed; assigned only
     * in callStart.
     */
    private long requestStartStamp = 0;

    /**
     * Shared cursor for phase timing: each duration is "now minus this value", so a start callback
     * must run before its matching end for the number to cover only that phase.
     */
    private long lastTimeStamp = 0;

    /**
     * Kept apart from lastTimeStamp so the TLS handshake can be timed inside the connect phase
     * without shortening the connect duration measured in connectEnd.
     */
    private long handShakeStartTimeStamp = 0;

    protected Set<String> whiteBaseUrls;

    protected Set<String> blackBaseUrls;


    /**
     *
     * @param whiteBaseUrls 白名单的主机地址
     * @param blackBaseUrls 黑名单的主机地址
     * @param urlPathAdapter path值转换器
     */
    public ApiMonitorEventListener(Call call, Set<String> whiteBaseUrls, Set<String> blackBaseUrls, UrlPathAdapter urlPathAdapter) {
        hasReportError = false;
        this.call = call;
        this.whiteBaseUrls = whiteBaseUrls;
        this.blackBaseUrls = blackBaseUrls;
        // Returning here leaves shouldMonitor false, which turns every later callback into a plain
        // pass-through.
        if (call==null||call.request()==null||call.request().url()==null) {
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogW(TAG,"初始化:call为null,或请求url为null");
            }
            return;
        }
        HttpUrl url = call.request().url();

        // Example: if host "api.example.com" is in the black set, the result is false, even when
        // the same host is also in the white set.
        this.shouldMonitor = checkMonitor(url.host());

        if (this.shouldMonitor) {
            builder.setAppId(ApiMonitorManager.getInstance().getAppId())
                    .setUserId(ApiMonitorManager.getInstance().getUserId())
                    .setAppVersionCode(ApiMonitorManager.getInstance().getAppVersionCode())
                    .setSdkVersionCode(ApiMonitorManager.getInstance().getSdkVersionCode())
                    .setChannel(ApiMonitorManager.getInstance().getChannel());
            //如果满足监控条件，就把请求链路的主机、端口、路由添加进builder
            builder.setScheme(url.scheme());
            builder.setHost(url.host());
            // The port is recorded only when it is positive; otherwise the builder's port is left
            // as it was.
            if (url.port() > 0) {
                builder.setPort(url.port());
            }
            String value=null;
            if (urlPathAdapter!=null) {
                value = urlPathAdapter.getUrlPath(url);
            }
            // A null result from the adapter, or having no adapter, falls back to the raw encoded
            // path, e.g. "/user/123".
            builder.setPath(value==null?url.encodedPath():value);
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG,"初始化:数据塞入：scheme="+url.scheme()+"  host="+url.host()+"  port="+url.port()+"  path="+url.encodedPath());
            }
        }else{
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG,"初始化:根据黑/白名单，不需要被监控的请求");
            }
        }

    }

    public boolean whiteListIsEmpty() {
        return whiteBaseUrls==null||whiteBaseUrls.size()==0;
    }

    public boolean blackListIsEmpty() {
        return blackBaseUrls==null||blackBaseUrls.size()==0;
    }

    /**
     * 判断请求主机是否属于监控范围
     */
    private boolean checkMonitor(String host) {
        // An empty or null host is never monitored, whatever the two sets contain.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        //先判断黑名单，只要有黑名单，就跳过黑名单里的主机
        if (!blackListIsEmpty()&&blackBaseUrls.contains(host)) {
            return false;
        }
        //判断是否在白名单里
        if (whiteListIsEmpty()||whiteBaseUrls.contains(host)) {
            return true;
        }
        return false;
    }


    @Override
    public void callStart(Call call) {

        if (shouldMonitor) {
            requestStartStamp = System.currentTimeMillis();
            // Both stamps start at the same instant, so a phase measured before any other start
            // callback is counted from the start of the call.
            lastTimeStamp = requestStartStamp;
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG,"callStart:请求开始");
            }
        }
        super.callStart(call);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        if (shouldMonitor) {
            lastTimeStamp = System.currentTimeMillis();
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG,"dnsStart:DNS解析开始");
            }
        }
        super.dnsStart(call, domainName);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        if (shouldMonitor) {
            long time = System.currentTimeMillis();
            // Example: dnsStart at 1000 ms and dnsEnd at 1035 ms appends a DNS duration of 35.
            long duration = time-lastTimeStamp;
            builder.addDns(duration);
            lastTimeStamp = time;
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG,"dnsEnd:DNS解析结束 耗时= " + duration);
            }
        }
        super.dnsEnd(call, domainName, inetAddressList);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (shouldMonitor) {
            // Each connect attempt also appends a zero DNS entry, in addition to any measured
            // value from dnsEnd.
            builder.addDns(0);
            lastTimeStamp = System.currentTimeMillis();
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG,"connectStart:连接开始");
            }
        }
        super.connectStart(call, inetSocketAddress, proxy);
    }



    @Override
    public void secureConnectStart(Call call) {
        if (shouldMonitor) {
            // Only this separate stamp is moved, so lastTimeStamp keeps marking the connect start.
            handShakeStartTimeStamp = System.currentTimeMillis();
        }
        super.secureConnectStart(call);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (shouldMonitor) {
            long time = System.currentTimeMillis();
            // Example: a handshake starting at 2000 ms and ending at 2080 ms appends 80.
            builder.addHandShake(time-handShakeStartTimeStamp);
            handShakeStartTimeStamp = time;
        }
        super.secureConnectEnd(call, handshake);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (shouldMonitor) {
            builder.addHandShake(0);
            long time = System.currentTimeMillis();
            // Because the handshake callbacks leave lastTimeStamp alone, this duration runs from
            // connectStart to here and includes any TLS handshake time.
            long duration = time-lastTimeStamp;
            builder.addConnect(duration);
            lastTimeStamp = time;
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG, "connectEnd:连接成功 耗时= " + duration);
            }

            if (inetSocketAddress!=null) {
                String ip = inetSocketAddress.getHostName() +
                        (inetSocketAddress.getAddress() != null ? "|" + inetSocketAddress.getAddress().getHostAddress() + ":" + inetSocketAddress.getPort() : "");
                builder.addIp(ip);

                if (ApiMonitorManager.showLog) {
                    ApiMonitorManager.getInstance().printLogD(TAG, "connectEnd:连接成功 具体地址= " + ip);
                }
            }
        }
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        if (shouldMonitor) {
            lastTimeStamp = System.currentTimeMillis();
            // The total duration runs from callStart to this failed connect attempt.
            builder.setAllDuration(lastTimeStamp - requestStartStamp);
            builder.setSuccess(false);
            if (inetSocketAddress!=null) {
                String ip = inetSocketAddress.getHostName() +
                        (inetSocketAddress.getAddress() != null ? "|" + inetSocketAddress.getAddress().getHostAddress() + ":" + inetSocketAddress.getPort() : "");
                builder.addIp(ip);
                if (ApiMonitorManager.showLog) {
                    ApiMonitorManager.getInstance().printLogW(TAG, "connectFailed:连接失败 具体地址= " + ip);
                }
            }
            // Only the exception's class name is kept, never its message; a null exception gives
            // an empty string.
            String s = ioe!=null? ioe.getClass().getName():"";
            builder.setErrorMsg(s);
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogW(TAG, "connectFailed:连接失败 失败原因= " + s);
            }
            // Reporting here sets hasReportError, so a later callFailed on the same call sends
            // nothing more.
            failReport();
        }
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        if (shouldMonitor) {
            // Zero entries are appended to the DNS, handshake and connect lists whenever a
            // connection is acquired, including the case where OkHttp hands over an existing
            // pooled connection and no DNS or connect callbacks ran.
            builder.addDns(0);
            builder.addHandShake(0);
            builder.addConnect(0);
        }
        super.connectionAcquired(call, connection);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        if (shouldMonitor) {

        }
        super.connectionReleased(call, connection);
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (shouldMonitor) {
            lastTimeStamp = System.currentTimeMillis();
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG,"requestHeadersStart:开始发送请求头");
            }
        }
        super.requestHeadersStart(call);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        if (shouldMonitor) {
            long time = System.currentTimeMillis();
            long duration = time-lastTimeStamp;
            // Header time and body time both go into the request-send list, so a request with a
            // body contributes two entries.
            builder.addRequestDataSend(duration);
            lastTimeStamp = time;
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG,"requestHeadersEnd:请求头发送成功");
            }
        }
        super.requestHeadersEnd(call, request);
    }

    @Override
    public void requestBodyStart(Call call) {
        if (shouldMonitor) {
            lastTimeStamp = System.currentTimeMillis();
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG,"requestBodyStart:开始发送请求体");
            }
        }
        super.requestBodyStart(call);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (shouldMonitor) {
            long time = System.currentTimeMillis();
            long duration = time-lastTimeStamp;
            // Measured from requestBodyStart, so this entry covers only the body write.
            builder.addRequestDataSend(duration);
            lastTimeStamp = time;
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG,"requestBodyEnd:请求体发送成功");
            }
        }
        super.requestBodyEnd(call, byteCount);
    }

    @Override
    public void responseHeadersStart(Call call) {
        if (shouldMonitor) {
        }
        super.responseHeadersStart(call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (shouldMonitor) {
            if (response!=null) {
                // A redirect is followed by another request on the same call, so the status code
                // is taken only from a non-redirect response.
                isRedirect = response.isRedirect();
                if (!isRedirect) {
                    builder.setNetCode(response.code());
                }
            }
            long time = System.currentTimeMillis();
            // Time to first byte runs from the end of the last request-send step (or a later
            // reset) to the arrival of the response headers.
            builder.addResponseFirstByte(time-lastTimeStamp);
            lastTimeStamp = time;
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG,"开始接收数据");
            }
        }
        super.responseHeadersEnd(call, response);
    }

    @Override
    public void responseBodyStart(Call call) {
        if (shouldMonitor) {
            lastTimeStamp = System.currentTimeMillis();
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG,"responseBodyStart:开始接收请求体数据");
            }
        }
        super.responseBodyStart(call);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (shouldMonitor) {
            long time = System.currentTimeMillis();
            long duration = time - lastTimeStamp;
            // Measured from responseBodyStart, so it covers only reading the body.
            builder.addResponseAllByte(duration);
            lastTimeStamp = time;
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogD(TAG, "responseBodyEnd:请求体数据接收完成 耗时= " + duration);
            }
        }
        super.responseBodyEnd(call, byteCount);
    }

    @Override
    public void callEnd(Call call) {
        if (shouldMonitor) {
            lastTimeStamp = System.currentTimeMillis();
            // When the last response seen was a redirect, no total, success flag or report is
            // produced here.
            if (!isRedirect) {
                builder.setAllDuration(lastTimeStamp - requestStartStamp);
                builder.setSuccess(true);
                if (ApiMonitorManager.showLog) {
                    ApiMonitorManager.getInstance().printLogD(TAG, "callEnd:请求完成");
                }
                successReport();
            }
        }
        super.callEnd(call);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        if (shouldMonitor) {
            lastTimeStamp = System.currentTimeMillis();
            builder.setAllDuration(lastTimeStamp - requestStartStamp);
            builder.setSuccess(false);
            // As in connectFailed, only the class name is recorded; if connectFailed has already
            // reported, failReport returns without sending this update.
            String s = ioe != null ? ioe.getClass().getName() : "";
            builder.setErrorMsg(s);
            if (ApiMonitorManager.showLog) {
                ApiMonitorManager.getInstance().printLogW(TAG, "callFailed:请求失败 失败原因= " + s);
            }
            failReport();
        }
        super.callFailed(call, ioe);
    }

    /**
     * 请求成功上报，通知进行本地化或直接上传服务器
     */
    private void successReport() {
        if (ApiMonitorManager.showLog) {
            ApiMonitorManager.getInstance().printLogD(TAG, "successReport:请求链路完全成功上报");
        }
        // The record's date time is the moment of reporting, not the call start.
        builder.setDateTime(System.currentTimeMillis());
        ApiMonitorManager.getInstance().sendMonitorSuccessData(builder.build());
    }

    /**
     * 请求失败上报，通知进行本地化或直接上传服务器
     * 标记值控制拦截器循环调用报错时只报错一次
     */
    private void failReport() {
        // Guards against sending a second failure record, e.g. when connectFailed and callFailed
        // both fire for one call.
        if (hasReportError) {
            return;
        }
        hasReportError = true;
        if (ApiMonitorManager.showLog) {
            ApiMonitorManager.getInstance().printLogW(TAG, "failReport:请求链路失败上报");
        }
        builder.setDateTime(System.currentTimeMillis());
        ApiMonitorManager.getInstance().sendMonitorFailData(builder.build());
    }
}
