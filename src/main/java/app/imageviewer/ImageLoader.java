/*
 * Loads an image url into a SimpleDraweeView through a Fresco controller, decoding it at the given
 * size when both dimensions are positive. A null view is ignored, and an empty url clears the
 * image.
 */
package app.imageviewer;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/** Loads an image url into a Fresco view, decoded at the given size. */
public class ImageLoader {
    public static void loadImage(SimpleDraweeView view, int width, int height, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // The cast selects the Uri overload of setImageURI, which takes null to clear the
            // image.
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // A zero or negative width or height decodes the image at its full size.
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        // Passing the view's current controller lets Fresco reuse it instead of building a new
        // one.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(builder.build())
                .build());
    }
}
