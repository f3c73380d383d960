// Stand-in for the Baidu Mobads SDK, not the real SDK.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    enum MaterialType {
        NORMAL("normal"), VIDEO("video"), HTML("html");
        private final String value;
        MaterialType(String value) { this.value = value; }
        public String getValue() { return value; }
    }

    String getTitle();
    String getDesc();
    String getIconUrl();
    String getImageUrl();
    List<String> getMultiPicUrls();
    String getVideoUrl();
    String getAdMaterialType();
    MaterialType getMaterialType();
    int getStyleType();
    boolean isDownloadApp();
    void recordImpression(View view);
    void handleClick(View view);
}
