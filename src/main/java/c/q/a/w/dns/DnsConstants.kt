/*
 * Shared log tag and the three outcome codes that DnsAction checks against.
 */
package c.q.a.w.dns

object DnsConstants {
    internal const val TAG = "HttpDNS"
    internal const val ACTION_EMPTY = 0
    internal const val ACTION_STALE = 1
    internal const val ACTION_FRESH = 2
}
