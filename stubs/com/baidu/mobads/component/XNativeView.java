// Stand-in for the Baidu Mobads SDK, not the real SDK.
package com.baidu.mobads.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.NativeResponse;

/** The video view of a Baidu native ad; plays nothing here. */
public class XNativeView extends FrameLayout {
    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView view);
    }

    public NativeResponse item;
    public INativeViewClickListener clickListener;

    public XNativeView(Context context) { super(context); }

    public void setNativeItem(NativeResponse item) { this.item = item; }

    public void setNativeViewClickListener(INativeViewClickListener listener) { clickListener = listener; }

    public void render() {}

    public void pause() {}

    public void resume() {}

    public void stop() {}
}
