package c.q.a.w.netdiag

object DiagConstants {
    /** The HTTPDNS service's address is a setting (as HostResolver reads it); without one nothing is diagnosed. */
    const val HTTPDNS_URL_PROPERTY = "leo.httpdns.url"
    const val DIAG_PATH = "/d?dn=diag.example."

    const val MIN_INTERVAL_MS = 60000L

    const val KEY_HTTP_RTT = "http_rtt"
    const val KEY_ALL_COST = "all_cost"
    const val KEY_HTTP_DNS_IPS = "http_dns_ips"
    const val KEY_LOCAL_DNS_IPS = "local_dns_ips"
    const val KEY_NET_RESULT = "net_result"
    const val KEY_IOE_TAG = "ioe_tag"

    const val EVENT_NAME = "net_connect_diagnose"
}
