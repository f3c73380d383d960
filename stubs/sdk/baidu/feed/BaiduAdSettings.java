// Stand-in for the Baidu Mobads SDK feed (template) ad, not the real SDK.
package sdk.baidu.feed;

public class BaiduAdSettings {
    public String subKey;

    public void setSubKey(String subKey) { this.subKey = subKey; }
}
