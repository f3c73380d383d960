/*
 * Permission name constants under this app's package namespace, grouped in a nested class so code
 * can refer to them as Manifest.permission fields.
 */
package com.pt.leo;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.pt.leo.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.pt.leo.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.pt.leo.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.pt.leo.permission.PUSH_WRITE_PROVIDER";
  }
}
