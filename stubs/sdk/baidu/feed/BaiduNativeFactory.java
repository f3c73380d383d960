// Stand-in for the Baidu Mobads SDK feed (template) ad, not the real SDK.
package sdk.baidu.feed;

import android.content.Context;

public class BaiduNativeFactory {
    private static final BaiduNativeFactory instance = new BaiduNativeFactory();

    public static BaiduNativeFactory getInstance() { return instance; }

    public BaiduNativeObject create(Context context, BaiduAdSettings settings, int emptyImageResId) { return new BaiduNativeObject(settings); }
}
