package com.pt.leo.ui.common;

import com.pt.leo.api.model.Image;

public final class ImageUtils {
    /** A picture this many times higher than wide is shown cut, with the "long picture" mark. */
    private static final float LONG_PICTURE_RATIO = 3f;

    private ImageUtils() {
    }

    public static boolean isLongPicture(Image image) {
        return image != null && image.width > 0 && image.height > image.width * LONG_PICTURE_RATIO;
    }
}
