package app.util;

import android.text.TextUtils;

import java.util.List;

import com.quarivik.adkit.basics.constant.AdStyleType;

/** An ad network's picture mode as the feed's ad style ({@link AdStyleType}). */
public class StyleMapper {
    public static int mapStyle(String platform, int imageMode) {
        if (!"csj".equals(platform)) return AdStyleType.INFO_FLOW_OTHER;
        switch (imageMode) {
            case 2: return AdStyleType.INFO_FLOW_SMALL_PIC;
            case 3: case 16: return AdStyleType.INFO_FLOW_BIG_PIC;
            case 4: return AdStyleType.INFO_FLOW_THREE_PIC;
            case 5: case 15: return AdStyleType.INFO_FLOW_VIDEO;
            default: return AdStyleType.INFO_FLOW_OTHER;
        }
    }

    /** Baidu's style type: 28 small picture, 29 big picture, 30 three pictures */
    public static int resolveByType(String platform, int styleType) {
        switch (styleType) {
            case 28: return AdStyleType.INFO_FLOW_SMALL_PIC;
            case 29: return AdStyleType.INFO_FLOW_BIG_PIC;
            case 30: return AdStyleType.INFO_FLOW_THREE_PIC;
            default: return AdStyleType.INFO_FLOW_OTHER;
        }
    }

    /** the style an ad's pictures make when the network names none */
    public static int resolveByImages(String platform, List<String> imgUrls, String imgUrl, boolean video) {
        if (video) return AdStyleType.INFO_FLOW_VIDEO;
        int n = imgUrls == null ? 0 : imgUrls.size();
        if (n >= 3) return AdStyleType.INFO_FLOW_THREE_PIC;
        if (n == 2) return AdStyleType.INFO_FLOW_TWO_PIC;
        return TextUtils.isEmpty(imgUrl) && n == 0 ? AdStyleType.INFO_FLOW_TEXT_LOGO : AdStyleType.INFO_FLOW_BIG_PIC;
    }
}
