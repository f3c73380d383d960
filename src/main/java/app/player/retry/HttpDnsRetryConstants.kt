/*
 * Holds the log name and the retry limit used by the HTTP DNS retry policy.
 */
package app.player.retry

object HttpDnsRetryConstants {

    const val NAME = "HttpDnsRetry"
    const val MAX_RETRY_COUNT = 3
}
