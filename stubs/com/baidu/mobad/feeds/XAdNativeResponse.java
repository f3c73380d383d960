// Stand-in for the Baidu Mobads SDK, not the real SDK.
package com.baidu.mobad.feeds;

public interface XAdNativeResponse extends NativeResponse {
}
