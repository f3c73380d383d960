// Stand-in for the Baidu Mobads SDK, not the real SDK.
package com.baidu.mobads.component;

public class StyleParams {
    public int titleFontSizeSp;

    public static class Builder {
        private final StyleParams params = new StyleParams();

        public Builder setTitleFontSizeSp(int sp) { params.titleFontSizeSp = sp; return this; }
        public StyleParams build() { return params; }
    }
}
