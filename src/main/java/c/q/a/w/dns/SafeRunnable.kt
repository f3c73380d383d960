/*
 * Runs a lambda as a Runnable, logging any Exception and swallowing it so it does not reach the
 * calling thread.
 */
package c.q.a.w.dns

import app.util.Logger

class SafeRunnable(private val impl: () -> Unit) : Runnable {
    override fun run() {
        try {
            impl.invoke()
        } catch (exception: Exception) {
            Logger.log(DnsConstants.TAG, exception.toString())
        }
    }
}
