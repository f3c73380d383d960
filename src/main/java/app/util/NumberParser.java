/*
 * Parses decimal text to int or long, returning -1 for null, empty, non-numeric or out-of-range
 * input.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NumberParser
{
    /**
     * A parsed "-1" and a failed parse both return -1, so callers cannot tell them apart.
     */
    @NonNull
    public static int parseInt(@Nullable String text)
    {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return -1;
        }
    }

    @NonNull
    public static long parseLong(@Nullable String text)
    {
        try {
            return Long.parseLong(text);
        } catch (Exception e) {
            return -1;
        }
    }
}
