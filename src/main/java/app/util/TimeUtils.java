/*
 * Turns an epoch-millisecond timestamp into the milliseconds elapsed since then, as a number or a
 * decimal string; non-positive timestamps and a null record yield zero or "0".
 */
package app.util;

import ad.report.LoadRecord;

public class TimeUtils
{
    public static long elapsedMillis(long miliSeconds)
    {
        if(miliSeconds > 0)
        {
            long now = System.currentTimeMillis();
            // Because of abs, a future timestamp still gives a positive distance: now 1000 and
            // stamp 1500 give 500.
            return Math.abs(now - miliSeconds);
        }

        return  0;
    }

    public static String formatAgeOf(LoadRecord loadRecord)
    {
        return loadRecord != null ? formatAge(loadRecord.getTimestamp()) : "0";
    }

    public static String buildAgeOf(LoadRecord loadRecord) { return formatAgeOf(loadRecord); }

    public static String formatAge(long miliSeconds)
    {
        if(miliSeconds > 0)
        {
            return String.valueOf(elapsedMillis(miliSeconds));
        }

        return "0";
    }
}
