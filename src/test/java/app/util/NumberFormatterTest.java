package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Counts on feed items: plain below 10000, then 万 / 亿 with one decimal, rounded down. */
public class NumberFormatterTest {

    @Test
    public void countsAreShortenedIn10kAnd100mSteps() {
        assertEquals("9999", NumberFormatter.format(9999));
        assertEquals("1万", NumberFormatter.format(10000L));
        // 12999 gives 1.2, not 1.3: the decimal is cut, not rounded.
        assertEquals("1.2万", NumberFormatter.format(12999L));
        assertEquals("3.4亿", NumberFormatter.format(345_000_000L));
    }
}
