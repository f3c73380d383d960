/*
 * Checks a host's cached addresses against the clock and reports which are still usable and
 * whether they need refreshing.
 */
package c.q.a.w.dns

import java.net.InetAddress

class HostRecords(val host: String, val addressList: MutableList<ResolverResult>) {
    fun resolve(): DnsAction {
        var shouldRefresh = false
        val now = System.currentTimeMillis()
        val hits = mutableListOf<InetAddress>()

        (addressList.iterator()).forEach {
            when {
                now < it.getSoftExpireTime() -> hits.add(it.getInetAddress())
                // Past soft expiry but before hard expiry, the address is still returned, but the
                // whole result becomes stale; records at or past hard expiry are dropped.
                now < it.getExpireTime() -> {
                    shouldRefresh = true
                    hits.add(it.getInetAddress())
                }
            }
        }

        // Empty wins over stale, and one soft-expired hit makes the result stale even if the other
        // hits are fresh.
        return when {
            hits.isEmpty() -> DnsAction(DnsConstants.ACTION_EMPTY, hits)
            shouldRefresh -> DnsAction(DnsConstants.ACTION_STALE, hits)
            else -> DnsAction(DnsConstants.ACTION_FRESH, hits)
        }
    }
}
