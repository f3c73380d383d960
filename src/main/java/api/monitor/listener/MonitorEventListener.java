/*
 * Times the phases of a single OkHttp call and reports one metrics record through the ApiMonitor
 * singleton. The constructor decides once, from the host and the black and white lists, whether
 * the call is monitored, and every timing callback returns at once when it is not. Most phases are
 * timed against the shared lastEventTime marker, read from SystemClock.elapsedRealtime: a start
 * callback sets it, and an end callback adds the time since it to the builder and moves it
 * forward, so each cost depends on OkHttp firing the start before the end. callEnd and callFailed
 * close the call by building the record and reporting it.
 */
package api.monitor.listener;

import android.os.SystemClock;
import android.text.TextUtils;

import com.ellelor.apimonitor.bean.ApiMonitorDataBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Set;

import api.monitor.ApiMonitor;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class MonitorEventListener extends EventListener {

    public static final String EVENT_TAG = "QA_EVENT_LISTENER";

    public Call call;
    /**
     * Stays false when the constructor returns early on a null call, request or url, so every
     * callback then does nothing.
     */
    public boolean monitored = false;
    /**
     * Set from the latest response headers; while true, callEnd neither records a duration nor
     * reports.
     */
    public boolean responseFailed = false;
    public Set<String> whiteList;
    public Set<String> blackList;
    /**
     * Guards only reportFailure, so at most one failure record is sent per listener.
     */
    public boolean reported = false;
    public ApiMonitorDataBean.Builder metrics = new ApiMonitorDataBean.Builder();
    /**
     * Zero until callStart runs; total durations in callEnd, callFailed and connectFailed are
     * measured from it.
     */
    public long callStartTime = 0;
    public long lastEventTime = 0;//需要和base time统一，应用SystemClock.elapsedTime/SystemClock.elapsedRealtime
    /**
     * TLS has its own marker, so secureConnectStart and secureConnectEnd do not move
     * lastEventTime.
     */
    public long handshakeTime = 0;


    /**
     * resolver may be null; the whitelist and blacklist are kept by reference, not copied here.
     */
    public MonitorEventListener(Call call, Set<String> whiteList, Set<String> blackList, PathResolver resolver) {
        reported = false;
        this.call = call;
        this.whiteList = whiteList;
        this.blackList = blackList;
        if (this.call == null || this.call.request() == null || this.call.request().url() == null) {
            if (ApiMonitor.debug)
                ApiMonitor.getInstance().logWarn(EVENT_TAG, "初始化:call为null,或请求url为null");
            return;
        }

        HttpUrl url = this.call.request().url();
        monitored = isHostMonitored(url.host());

        // The app and user fields are stamped here with wall-clock time, while all phase costs use
        // the elapsed-realtime clock.
        if(monitored){
            metrics.setAppId(ApiMonitor.getInstance().getAppId())
                    .setUserId(ApiMonitor.getInstance().getUserId())
                    .setAppVersionCode(ApiMonitor.getInstance().getAppVersionCode())
                    .setSdkVersionCode(ApiMonitor.getInstance().getSdkVersionCode())
                    .setChannel(ApiMonitor.getInstance().getChannel())
                    .setDateTime(System.currentTimeMillis());

            metrics.setScheme(url.scheme());
            metrics.setHost(url.host());

           // Only a positive port is recorded; otherwise the port is left unset on the builder.
           if(url.port()>0) metrics.setPort(url.port());

           String path=null;
            // A resolver that is null or returns null falls back to the raw encoded path, so the
            // path is never left unset for a monitored call.
            if(resolver!=null){
                path=resolver.resolvePath(url);
            }
            if(path==null){
                path=url.encodedPath();
            }

            metrics.setPath(path);
            // The log always shows the encoded path, even when the resolver supplied a different
            // one.
            if(ApiMonitor.debug)
                ApiMonitor.getInstance().logInfo(EVENT_TAG, "初始化:数据塞入：scheme="+url.scheme()+"  host="+url.host()+"  port="+url.port()+"  path="+url.encodedPath());
        }else{
            if(ApiMonitor.debug)
                ApiMonitor.getInstance().logInfo(EVENT_TAG, "初始化:根据黑/白名单，不需要被监控的请求");
        }

    }

    /**
     * The blacklist wins over the whitelist, and an empty whitelist admits every host. Example: a
     * host in both lists gives false; with no whitelist, any host not blacklisted gives true.
     */
    private boolean isHostMonitored(String host) {
        if (TextUtils.isEmpty(host)) return false;

        if (!isBlackListEmpty() && blackList.contains(host)) {
            return false;
        }
        if (isWhiteListEmpty()) return true;
        return whiteList.contains(host);
    }


    /**
     * 异常上报
     */
    private void reportFailure() {
        if (reported) return;
        reported = true;
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logWarn(EVENT_TAG, "failReport:请求链路失败上报");
        // Each call builds a fresh record from the shared builder, which keeps everything gathered
        // so far.
        ApiMonitor.getInstance().recordFailure(metrics.build());

    }

    /**
     * 成功上报
     */
    private void reportSuccess() {
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logInfo(EVENT_TAG, "successReport:请求链路完全成功上报");
        // Unlike reportFailure, this path has no reported guard.
        ApiMonitor.getInstance().recordSuccess(metrics.build());
    }

    /**
     * 整体请求成功结束
     */
    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        if (!monitored) return;
        long callEndTime = SystemClock.elapsedRealtime();
        // The marker moves even when a redirect flag stops the report below.
        lastEventTime = callEndTime;

        if (responseFailed) return;
        metrics.setAllDuration(callEndTime - callStartTime);
        metrics.setSuccess(true);
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logInfo(EVENT_TAG, "callEnd:请求完成");

        // Only a 2xx code counts as success. Example: 204 reports success; 404, or a null code
        // because no usable headers arrived, reports failure.
        if(metrics.getNetCode()!=null&&metrics.getNetCode()>=200&&metrics.getNetCode()<300){
            reportSuccess();
        }else{
            reportFailure();
        }


    }

    /**
     * 整体请求失败，出现异常
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);

        if (!monitored) return;
        long callFailedTime = SystemClock.elapsedRealtime();
        lastEventTime = callFailedTime;
        // Total duration runs from callStart to this failure.
        metrics.setAllDuration(callFailedTime - callStartTime);
        metrics.setSuccess(false);

        String errorMsg = "";
        if (ioe != null) {
            // Only the exception class name is kept, not its message; the text stays empty when
            // ioe is null.
            errorMsg = ioe.getClass().getName();
        }

        metrics.setErrorMsg(errorMsg);
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logWarn(EVENT_TAG, "callFailed:请求失败 失败原因= " + errorMsg);

        reportFailure();

    }

    /**
     * 请求开始
     */
    @Override
    public void callStart(Call call) {
        super.callStart(call);

        if (!monitored) return;
        callStartTime = SystemClock.elapsedRealtime();
        lastEventTime = callStartTime;
        if(ApiMonitor.debug)
        ApiMonitor.getInstance().logInfo(EVENT_TAG, "callStart:请求开始");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        if (!monitored) return;
        // A zero handshake entry is appended on every successful connect, whether or not TLS ran.
        metrics.addHandShake(0);

        long connectStart = SystemClock.elapsedRealtime();

        // Measured from the marker set in connectStart, and since secureConnectEnd never moves
        // that marker, this cost spans TCP setup plus any TLS handshake.
        long connectCost = connectStart - lastEventTime;
        metrics.addConnect(connectCost);

        lastEventTime = connectStart;
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logInfo(EVENT_TAG, "connectEnd:连接成功 耗时= " + connectCost);

        if (inetSocketAddress != null) {
            String realAddress = inetSocketAddress.getHostName() + ((inetSocketAddress.getAddress() != null) ?
                    "|" + inetSocketAddress.getAddress().getHostAddress() + ":" + inetSocketAddress.getPort() : "");
            metrics.addIp(realAddress);

            if(ApiMonitor.debug)
                ApiMonitor.getInstance().logInfo(EVENT_TAG, "connectEnd:连接成功 具体地址= " + realAddress);
        }

    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);

        if (!monitored) return;
        // Records duration, address and error but does not report; the failure report is sent by
        // callFailed or callEnd.
        long callFailedTime = SystemClock.elapsedRealtime();
        lastEventTime = callFailedTime;
        metrics.setAllDuration(callFailedTime - callStartTime);
        metrics.setSuccess(false);


        if (inetSocketAddress != null) {
            String realAddress = inetSocketAddress.getHostName() + ((inetSocketAddress.getAddress() != null) ?
                    "|" + inetSocketAddress.getAddress().getHostAddress() + ":" + inetSocketAddress.getPort() : "");
            metrics.addIp(realAddress);
            if(ApiMonitor.debug)
                ApiMonitor.getInstance().logWarn(EVENT_TAG, "connectFailed:连接失败 具体地址= " + realAddress);
        }

        String errorMsg = "";
        if (ioe != null) {
            errorMsg = ioe.getClass().getName();
        }

        metrics.setErrorMsg(errorMsg);
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logWarn(EVENT_TAG, "connectFailed:连接失败 失败原因= " + errorMsg);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);

        if (!monitored) return;

        // Appends a zero DNS entry, then resets the marker so the connect cost excludes time spent
        // before this point.
        metrics.addDns(0);

        lastEventTime = SystemClock.elapsedRealtime();
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logInfo(EVENT_TAG, "connectStart:连接开始");

    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);

        if (!monitored) return;

        // A reused pooled connection gets zero entries for DNS, handshake and connect.
        metrics.addDns(0);
        metrics.addHandShake(0);
        metrics.addConnect(0);


    }

    /**
     * Not timed; the marker is left unchanged.
     */
    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);

        if (!monitored) return;

        long dnsEnd = SystemClock.elapsedRealtime();
        // Cost runs from the marker set in dnsStart.
        long dnsCost = dnsEnd - lastEventTime;
        metrics.addDns(dnsCost);
        lastEventTime = dnsEnd;
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logInfo(EVENT_TAG, "dnsEnd:DNS解析结束 耗时= " + dnsCost);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);

        if (!monitored) return;
        lastEventTime = SystemClock.elapsedRealtime();
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logInfo(EVENT_TAG, "dnsStart:DNS解析开始");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);

        if (!monitored) return;
        long requestBodyEnd = SystemClock.elapsedRealtime();
        long costTime = requestBodyEnd - lastEventTime;
        // Body send time goes into the same request-send metric as header send time.
        metrics.addRequestDataSend(costTime);
        lastEventTime = requestBodyEnd;
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logInfo(EVENT_TAG, "requestBodyEnd:请求体发送成功");
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        if (!monitored) return;
        lastEventTime = SystemClock.elapsedRealtime();
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logInfo(EVENT_TAG, "requestBodyStart:开始发送请求体");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);

        if (!monitored) return;
        long headerStart = SystemClock.elapsedRealtime();
        long costTime = headerStart - lastEventTime;
        // Cost runs from the marker set in requestHeadersStart.
        metrics.addRequestDataSend((costTime));
        lastEventTime = headerStart;
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logInfo(EVENT_TAG, "requestHeadersEnd:请求头发送成功");

    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        if (!monitored) return;
        lastEventTime = SystemClock.elapsedRealtime();
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logInfo(EVENT_TAG, "requestHeadersStart:开始发送请求头");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        if (!monitored) return;

        long responseBodyEnd = SystemClock.elapsedRealtime();
        long costTime = responseBodyEnd - lastEventTime;
        // Cost runs from responseBodyStart to here, the time to read the whole response body.
        metrics.addResponseAllByte(costTime);
        lastEventTime = responseBodyEnd;
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logInfo(EVENT_TAG, "responseBodyEnd:请求体数据接收完成 耗时= " + costTime);

    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);

        if (!monitored) return;
        lastEventTime = SystemClock.elapsedRealtime();
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logInfo(EVENT_TAG, "responseBodyStart:开始接收请求体数据");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);

        if (!monitored) return;

        if (response != null) {
            // A redirect marks the response as failed and leaves the code unset; the followed
            // request's headers reset the flag. Example: 302 sets true, a later 200 sets false and
            // records 200.
            responseFailed = response.isRedirect();
            if (!responseFailed) {
                metrics.setNetCode(response.code());
            }
        }
        long responseFirstByteTimeS = SystemClock.elapsedRealtime();
        long costTime = responseFirstByteTimeS - lastEventTime;
        // Since responseHeadersStart leaves the marker alone, this first-byte cost starts at the
        // end of the request headers or body.
        metrics.addResponseFirstByte(costTime);

        lastEventTime = responseFirstByteTimeS;
        if(ApiMonitor.debug)
            ApiMonitor.getInstance().logInfo(EVENT_TAG, "开始接收数据");
    }

    /**
     * Not timed; the first-byte cost is measured in responseHeadersEnd instead.
     */
    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        if (!monitored) return;

        long shakeDneTime = SystemClock.elapsedRealtime();
        // Cost runs from the handshakeTime set in secureConnectStart.
        metrics.addHandShake(shakeDneTime - handshakeTime);
        handshakeTime = shakeDneTime;
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        if (!monitored) return;
        handshakeTime = SystemClock.elapsedRealtime();
    }


    /**
     * A null set counts as empty, so callers need not create one.
     */
    public boolean isBlackListEmpty() {
        return blackList == null || blackList.size() == 0;
    }

    public boolean isWhiteListEmpty() {
        return whiteList == null || whiteList.size() == 0;
    }
}
