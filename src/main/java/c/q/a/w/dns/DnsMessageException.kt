/*
 * An IOException built from a message string alone, with no cause attached.
 */
package c.q.a.w.dns

import java.io.IOException

class DnsMessageException(msg: String) : IOException(msg)
