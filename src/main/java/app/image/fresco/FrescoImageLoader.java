/*
 * Implements the image engine interface by sending each load through ImageRequestBuilder. Every
 * method makes a fresh builder for the context, sets a decode size, a 300 ms fade and center-crop
 * scaling, then calls into(view). The thumbnail variants decode to a size by size square and show
 * the given drawable as the placeholder.
 */
package app.image.fresco;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public class FrescoImageLoader implements com.zhihu.matisse.engine.ImageEngine {
    @Override
    public void loadThumbnail(Context context, int size, Drawable default_bac, ImageView view, Uri url) {
        // A fresh builder has no holder, so into() reuses the DraweeHolder stored on the view or
        // creates one; a null url makes into() return without touching the view.
        ImageRequestBuilder.with(context)
                .setPlaceholderDrawable(default_bac)
                .setResizeOptions(size, size)
                .setFadeEnabled(true)
                .setUri(url)
                .setFadeDuration(300)
                .setActualImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .into(view);
    }

    @Override
    public void loadImage(Context context, int width, int height, ImageView view, Uri url) {
        ImageRequestBuilder.with(context)
                .setResizeOptions(width, height)
                .setFadeEnabled(true)
                .setUri(url)
                .setFadeDuration(300)
                .setActualImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setAutoRotateEnabled(true)
                .into(view);
    }

    @Override
    public void loadGifThumbnail(Context context, int size, Drawable error, ImageView view, Uri url) {
        ImageRequestBuilder.with(context)
                .setPlaceholderDrawable(error)
                .setResizeOptions(size, size)
                .setFadeEnabled(true)
                .setUri(url)
                .setFadeDuration(300)
                .setActualImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setAutoRotateEnabled(true)
                .into(view);
    }

    /**
     * Same as loadImage except that setAutoRotateEnabled is not called, so that option stays
     * false.
     */
    @Override
    public void loadGifImage(Context context, int width, int height, ImageView view, Uri url) {
        ImageRequestBuilder.with(context)
                .setResizeOptions(width, height)
                .setFadeEnabled(true)
                .setUri(url)
                .setFadeDuration(300)
                .setActualImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .into(view);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Reports GIF support unconditionally.
        return true;
    }
}
