package app.main.core.ui.image;

import com.pt.leo.api.model.Image;

/** Facts about a picture that decide how a card shows it. */
public class ImageHelper {
    /** a picture much taller than wide (a long screenshot, a comic strip) */
    public static boolean isLongImage(Image image) {
        return image != null && image.width > 0 && image.height > image.width * 3;
    }
}
