package com.xiaomi.onetrack;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the OneTrack SDK's service quality event, not the real SDK: its fields kept in a map. */
public class ServiceQualityEvent {
    public enum ResultType { SUCCESS, FAILED, TIMEOUT }

    public final Map<String, Object> fields = new LinkedHashMap<>();

    public static class Builder {
        private final ServiceQualityEvent e = new ServiceQualityEvent();

        private Builder put(String key, Object value) {
            e.fields.put(key, value);
            return this;
        }

        public Builder setScheme(String v) { return put("scheme", v); }
        public Builder setHost(String v) { return put("host", v); }
        public Builder setPort(Integer v) { return put("port", v); }
        public Builder setPath(String v) { return put("path", v); }
        public Builder setIps(String[] v) { return put("ips", v); }
        public Builder setResponseCode(Integer v) { return put("responseCode", v); }
        public Builder setResultType(ResultType v) { return put("resultType", v); }
        public Builder setDnsLookupTime(Long v) { return put("dnsLookupTime", v); }
        public Builder setTcpConnectTime(Long v) { return put("tcpConnectTime", v); }
        public Builder setExceptionTag(String v) { return put("exceptionTag", v); }
        public Builder setHandshakeTime(Long v) { return put("handshakeTime", v); }
        public Builder setRequestDataSendTime(Long v) { return put("requestDataSendTime", v); }
        public Builder setReceiveFirstByteTime(Long v) { return put("receiveFirstByteTime", v); }
        public Builder setReceiveAllByteTime(Long v) { return put("receiveAllByteTime", v); }
        public Builder setDuration(Long v) { return put("duration", v); }
        public Builder setNetSdkVersion(String v) { return put("netSdkVersion", v); }
        public Builder setRequestTimestamp(Long v) { return put("requestTimestamp", v); }
        public Builder setRequestNetType(OneTrack.NetType v) { return put("requestNetType", v); }

        public ServiceQualityEvent build() {
            return e;
        }
    }
}
