package app.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * counts as shown in the feed: below 10000 as they are, then "1.2万", from 10^8 on "3.4亿"
 * (one decimal, rounded down, ".0" dropped)
 */
public class NumberFormatter {

    public static String format(int count) {
        return format((long) count);
    }

    public static String format(long count) {
        if (count < 10000L) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            return scaled(count, 10000L) + "万";
        }
        return scaled(count, 100000000L) + "亿";
    }

    private static String scaled(long count, long unit) {
        return BigDecimal.valueOf(count).divide(BigDecimal.valueOf(unit), 1, RoundingMode.DOWN)
                .stripTrailingZeros().toPlainString();
    }
}
