/*
 * Holds one cached address with its hard and soft expiry values, which HostRecords compares
 * directly with epoch milliseconds, so they are absolute times.
 */
package c.q.a.w.dns

import java.net.InetAddress

data class ResolverResult(private val address: InetAddress, private val ttl: Long, private val softTtl: Long) {
    fun getInetAddress(): InetAddress {
        return address
    }

    fun getSoftExpireTime(): Long = softTtl

    fun getExpireTime(): Long = ttl
}
