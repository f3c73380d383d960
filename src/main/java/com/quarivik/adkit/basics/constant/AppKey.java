/*
 * Mutable set of per-platform app keys; ADOnlineConfig.getConfig picks the GDT, BAIDU or TTAD key
 * according to its platform string.
 */
package com.quarivik.adkit.basics.constant;

public class AppKey {
  public String gdtAppKey;
  public String baiDuAppKey;
  public String ttadAppKey;
  /**
   * The mi key and token are stored and returned here, but getConfig's platform choice never
   * selects them.
   */
  public String miAppKey;
  public String miToken;

  public String getBaiDuAppKey() {
    return baiDuAppKey;
  }

  public String getGdtAppKey() {
    return gdtAppKey;
  }

  public String getMiAppKey() {
    return miAppKey;
  }

  public String getMiToken() {
    return miToken;
  }

  public String getTtadAppKey() {
    return ttadAppKey;
  }

  public void setBaiDuAppKey(String baiDuAppKey) {
    this.baiDuAppKey = baiDuAppKey;
  }

  public void setGdtAppKey(String gdtAppKey) {
    this.gdtAppKey = gdtAppKey;
  }

  public void setMiAppKey(String miAppKey) {
    this.miAppKey = miAppKey;
  }

  public void setMiToken(String miToken) {
    this.miToken = miToken;
  }

  public void setTtadAppKey(String ttadAppKey) {
    this.ttadAppKey = ttadAppKey;
  }
}
