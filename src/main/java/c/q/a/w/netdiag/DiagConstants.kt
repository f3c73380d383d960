package c.q.a.w.netdiag

object DiagConstants {
    const val DIAG_URL = "http://119.29.29.29/d?dn=diag.example."

    const val MIN_INTERVAL_MS = 60000L

    const val KEY_HTTP_RTT = "http_rtt"
    const val KEY_ALL_COST = "all_cost"
    const val KEY_HTTP_DNS_IPS = "http_dns_ips"
    const val KEY_LOCAL_DNS_IPS = "local_dns_ips"
    const val KEY_NET_RESULT = "net_result"
    const val KEY_IOE_TAG = "ioe_tag"

    const val EVENT_NAME = "net_connect_diagnose"
}
