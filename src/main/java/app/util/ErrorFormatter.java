/*
 * Builds short strings by joining up to three parts with no separator between them, and skips any
 * string part that is null or empty. The three concat methods do the work, and the join, format
 * and similar overloads below only forward to them, choosing the string or int version by the type
 * of the third argument.
 */
package app.util;

import android.text.TextUtils;

public class ErrorFormatter {

  public static final String SEPARATOR = "|";

  /**
   * The int is appended even when both strings are skipped, so ("ad", null, 3) gives "ad3" and
   * (null, "", 3) gives "3".
   */
  public static String concatWithInt(final String s1, final String s2, final int i) {
    StringBuffer buffer = new StringBuffer();
    if (!TextUtils.isEmpty(s1)) buffer.append(s1);
    if (!TextUtils.isEmpty(s2)) buffer.append(s2);
    buffer.append(i);
    return buffer.toString();
  }

  /**
   * The digits run together, so (1, 23, 4) and (12, 3, 4) both give "1234".
   */
  public static String concatInts(final int i1, final int i2, final int i3) {
    StringBuffer buffer = new StringBuffer();
    buffer.append(i1);
    buffer.append(i2);
    buffer.append(i3);
    return buffer.toString();
  }

  public static String concatStrings(final String s1, final String s2, final String s3) {
    StringBuffer buffer = new StringBuffer();
    if (!TextUtils.isEmpty(s1)) buffer.append(s1);
    if (!TextUtils.isEmpty(s2)) buffer.append(s2);
    if (!TextUtils.isEmpty(s3)) buffer.append(s3);
    return buffer.toString();
  }

  // names the ad code calls them by
  public static String join(String s1, String s2, String s3) { return concatStrings(s1, s2, s3); }
  public static String join(String s1, String s2, int i) { return concatWithInt(s1, s2, i); }
  public static String format(String s1, String s2, String s3) { return concatStrings(s1, s2, s3); }
  public static String format(String s1, String s2, int i) { return concatWithInt(s1, s2, i); }
  public static String formatString(String s1, String s2, String s3) { return concatStrings(s1, s2, s3); }
  public static String formatWithCode(String s1, String s2, int i) { return concatWithInt(s1, s2, i); }
  public static String concat(String s1, String s2, String s3) { return concatStrings(s1, s2, s3); }
  public static String joinCode(String s1, String s2, int i) { return concatWithInt(s1, s2, i); }
  public static String joinMessage(String s1, String s2, String s3) { return concatStrings(s1, s2, s3); }
}
