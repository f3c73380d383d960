/*
 * Mutable holder for one channel rule: channel app id, position id and code, a load size, and a
 * bounds pair on media version code. ADOnlineConfig.getConfig reads the app id (as fallback),
 * position id and load size from it.
 */
package com.quarivik.adkit.basics.configs;

public class ADConfigRulesMode {

  /**
   * The fields are public as well as exposed through getters and setters, so direct writes and
   * setter calls change the same state.
   */
  public String channelAppId;
  public String channelPosId;
  public String channelCode;
  public int loadSize;
  /**
   * The setters store values as given; nothing here checks the min and max against each other.
   */
  public int mediaMinVersionCode;
  public int mediaMaxVersionCode;

  public ADConfigRulesMode() {
  }

  public String getChannelAppId() {
    return channelAppId;
  }

  public String getChannelCode() {
    return channelCode;
  }

  public String getChannelPosId() {
    return channelPosId;
  }

  public int getLoadSize() {
    return loadSize;
  }

  public int getMediaMaxVersionCode() {
    return mediaMaxVersionCode;
  }

  public int getMediaMinVersionCode() {
    return mediaMinVersionCode;
  }

  public void setChannelAppId(String channelAppId) {
    this.channelAppId = channelAppId;
  }

  public void setChannelCode(String channelCode) {
    this.channelCode = channelCode;
  }

  public void setChannelPosId(String channelPosId) {
    this.channelPosId = channelPosId;
  }

  public void setLoadSize(int loadSize) {
    this.loadSize = loadSize;
  }

  public void setMediaMaxVersionCode(int mediaMaxVersionCode) {
    this.mediaMaxVersionCode = mediaMaxVersionCode;
  }

  public void setMediaMinVersionCode(int mediaMinVersionCode) {
    this.mediaMinVersionCode = mediaMinVersionCode;
  }
}
