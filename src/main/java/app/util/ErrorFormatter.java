package app.util;

import android.text.TextUtils;

public class ErrorFormatter {

  public static final String SEPARATOR = "|";

  public static String concatWithInt(final String s1, final String s2, final int i) {
    StringBuffer buffer = new StringBuffer();
    if (!TextUtils.isEmpty(s1)) buffer.append(s1);
    if (!TextUtils.isEmpty(s2)) buffer.append(s2);
    buffer.append(i);
    return buffer.toString();
  }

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
}
