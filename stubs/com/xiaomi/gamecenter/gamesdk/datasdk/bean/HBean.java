// Stand-in for the Xiaomi gamecenter DataSDK report header bean, not the real SDK.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class HBean extends BaseEntity {
    public String imeiMd5, network, carrier;
    public long localTime;

    public String getImeiMd5() { return imeiMd5; }
    public void setLocalTime(long localTime) { this.localTime = localTime; }
    public void setNetwork(String network) { this.network = network; }
    public void setCarrier(String carrier) { this.carrier = carrier; }
}
