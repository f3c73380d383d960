/*
 * Constant key names for stored statistics and the media code.
 */
package app.util;

public class StorageKeys
{
    public static final String initStatisticsKey = "key_initialize_statistics";
    public static final String loadStatisticsKeyPrefix = "key_load_statistics_";
    public static final String mediaCodeKey = "key_media_code";
}
