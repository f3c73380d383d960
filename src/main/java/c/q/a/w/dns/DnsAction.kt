/*
 * Pairs a resolution outcome code with the addresses found; the three predicates only compare that
 * code with the DnsConstants action values.
 */
package c.q.a.w.dns

import java.net.InetAddress

data class DnsAction(private val action: Int, private val result: List<InetAddress>) {
    val actionCode: Int
        get() = action
    val resultList: List<InetAddress>
        get() = result

    fun isStale(): Boolean = action == DnsConstants.ACTION_STALE
    fun isFresh(): Boolean  = action == DnsConstants.ACTION_FRESH
    fun isEmpty(): Boolean = action == DnsConstants.ACTION_EMPTY
}
