// Stand-in for the Baidu Mobads SDK, not the real SDK.
package app.mobads.sdk;

import android.content.Context;
import android.widget.FrameLayout;

/** A Baidu template ad view; shows nothing here. */
public class BaiduAdView extends FrameLayout {
    public BaiduAdView(Context context) { super(context); }
}
