/*
 * An IOException that carries only an underlying cause and no separate message.
 */
package c.q.a.w.dns

import java.io.IOException

class DnsCauseException(cause: Throwable) : IOException(cause)
