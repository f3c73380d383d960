/*
 * String identifiers for ad platforms, matched against the platform argument in
 * ADOnlineConfig.getConfig.
 */
package com.quarivik.adkit.basics.configs;

public class ADPlatform {

  public static final String GDT = "ylh";
  public static final String TTAD = "csj";
  public static final String BAIDU = "baidu";

  public final String platform;

  public ADPlatform(String platform) {
    this.platform = platform;
  }
}
