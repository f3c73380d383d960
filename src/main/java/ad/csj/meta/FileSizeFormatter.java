/*
 * Formats a byte count as a short human-readable size. formatSize picks the largest unit that does
 * not exceed the count, and formatUnit divides by that unit and prints at most two decimals.
 */
package ad.csj.meta;

import java.text.DecimalFormat;

public final class FileSizeFormatter {
    public static final long GB = 1073741824;
    public static final long TB = 1099511627776L;
    public static final long MB = 1048576;
    public static final long KB = 1024;

    /**
     * 将字节B转换成B/KB/MB/GB/TB
     *
     * @param bytes 字节数
     */
    public static String formatSize(long bytes) {
        String indicator = null;
        long[] values = new long[]{TB, GB, MB, KB, 1};
        String[] indicators = new String[]{"TB", "GB", "MB", "KB", "B"};
        if (bytes < 1) {
            indicator = indicators[indicators.length - 1];
            return "0" + " " + indicator;
        } else {
            for (int i = 0; i < values.length; i++) {
                if (bytes >= values[i]) {
                    indicator = indicators[i];
                    return formatUnit(bytes, values[i], indicator);
                }
            }
        }
        return null;
    }

    public static String formatUnit(long bytes, long unit, String indicator) {
        double value = bytes;
        if (unit > 1) {
            value /= unit;
        }
        // "#.##" keeps up to two fraction digits and drops trailing zeros, so 2048 bytes gives "2
        // KB". The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.##");
        return df.format(value) + " " + indicator;
    }
}
