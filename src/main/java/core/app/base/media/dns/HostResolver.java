/*
 * Resolves host names through an HTTPDNS service and keeps the answers in a per-host cache. A
 * cached answer that is still usable is returned without a request. Otherwise the service is
 * called and the reply is parsed. The new records replace that host's cache entry.
 */
package core.app.base.media.dns;

import c.q.a.w.dns.DnsAction;
import c.q.a.w.dns.HostRecords;
import c.q.a.w.dns.ResolverResult;

import com.pt.leo.api.HttpClient;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTPDNS: asks the HTTPDNS service ({@code GET <service>/d?dn=host&ttl=1} answering
 * "ip;ip,ttl") and keeps the answers for their TTL. The service address is a setting, the
 * system property {@code leo.httpdns.url}; without it nothing is resolved here.
 */
public class HostResolver {
    public static final HostResolver INSTANCE = new HostResolver();
    public static final String URL_PROPERTY = "leo.httpdns.url";
    private final Map<String, HostRecords> cache = new ConcurrentHashMap<>();

    public List<InetAddress> resolve(String host) throws IOException {
        HostRecords records = cache.get(host);
        DnsAction action = records == null ? null : records.resolve();
        if (action != null && !action.isEmpty()) {
            return action.getResultList();
        }
        String service = System.getProperty(URL_PROPERTY);
        // Without the property, the result is an empty list and nothing is cached, so each call
        // checks again.
        if (service == null) {
            return Collections.emptyList();
        }
        Request request = new Request.Builder().url(service + "/d?dn=" + host + "&ttl=1").build();
        try (Response response = HttpClient.createDefaultOkHttpClient().newCall(request).execute()) {
            String[] answer = response.body().string().trim().split(",");
            long now = System.currentTimeMillis();
            long ttl = answer.length > 1 ? Long.parseLong(answer[1].trim()) * 1000 : 60_000;
            List<ResolverResult> results = new ArrayList<>();
            List<InetAddress> addresses = new ArrayList<>();
            for (String ip : answer[0].split(";")) {
                // Skips blanks, such as the one a trailing ";" leaves.
                if (ip.isEmpty()) continue;
                InetAddress address = InetAddress.getByName(ip);
                addresses.add(address);
                // Each address expires at now + ttl; its second time, at three quarters of the
                // TTL, is 450 s for a 600 s TTL.
                results.add(new ResolverResult(address, now + ttl, now + ttl * 3 / 4));
            }
            cache.put(host, new HostRecords(host, results));
            return addresses;
        }
    }
}
