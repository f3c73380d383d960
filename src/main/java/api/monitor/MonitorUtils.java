/*
 * Declares a final class with no members, so it holds nothing.
 */
package api.monitor;

public final class MonitorUtils {
}
