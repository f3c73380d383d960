// Stand-in for the Baidu Mobads SDK, not the real SDK.
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.XAdNativeResponse;

/** The Baidu-rendered feed ad view; renders nothing here. */
public class FeedNativeView extends FrameLayout {
    public XAdNativeResponse adData;
    public StyleParams styleParams;

    public FeedNativeView(Context context) { super(context); }

    public void setAdData(XAdNativeResponse adData) { this.adData = adData; }

    public void changeViewLayoutParams(StyleParams params) { styleParams = params; }
}
