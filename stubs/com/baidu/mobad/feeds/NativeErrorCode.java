// Stand-in for the Baidu Mobads SDK, not the real SDK.
package com.baidu.mobad.feeds;

public enum NativeErrorCode { LOAD_AD_FAILED, CONFIG_ERROR, INTERNAL_ERROR }
