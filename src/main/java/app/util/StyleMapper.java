package app.util;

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
}
