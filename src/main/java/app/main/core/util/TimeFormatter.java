package app.main.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** A publish time as the cards show it: how long ago, or the date when it is older. */
public class TimeFormatter {
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    public static String format(long time) {
        long gap = System.currentTimeMillis() - time;
        if (gap < MINUTE) return "刚刚";
        if (gap < HOUR) return gap / MINUTE + "分钟前";
        if (gap < DAY) return gap / HOUR + "小时前";
        if (gap < 7 * DAY) return gap / DAY + "天前";
        Calendar now = Calendar.getInstance(), then = Calendar.getInstance();
        then.setTime(new Date(time));
        String pattern = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(then.getTime());
    }
}
