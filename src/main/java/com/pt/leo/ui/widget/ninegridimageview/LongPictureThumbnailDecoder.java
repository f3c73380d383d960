/*
 * Decodes only the top strip of a tall picture into a thumbnail bitmap, acting as a Fresco image
 * decoder. The strip keeps the picture's full width and takes the height that matches the
 * thumbnail's aspect ratio. BitmapRegionDecoder reads that strip, and the result is wrapped as a
 * full-quality static image with no rotation.
 */
package com.pt.leo.ui.widget.ninegridimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;

import java.io.IOException;
import java.io.InputStream;

public class LongPictureThumbnailDecoder implements ImageDecoder {

    int mThumbnailWidth;
    int mThumbnailHeight;
    int mPictureWidth;
    int mPictureHeight;

    public LongPictureThumbnailDecoder(int thumbnailWidth, int thumbnailHeight, int pictureWidth, int pictureHeight) {
        mThumbnailWidth = thumbnailWidth;
        mThumbnailHeight = thumbnailHeight;
        mPictureWidth = pictureWidth;
        mPictureHeight = pictureHeight;
    }

    @Override
    public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions imageDecodeOptions) {
        // For example, a 1080-wide picture with a 360x480 thumbnail gives scaleRate 3.0 and height
        // 1440.
        float scaleRate = (float) mPictureWidth / mThumbnailWidth;
        int height = (int) (mThumbnailHeight * scaleRate);
        InputStream inputStream = encodedImage.getInputStream();
        try {
            BitmapRegionDecoder bitmapRegionDecoder = BitmapRegionDecoder.newInstance(inputStream, false);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel and drops alpha, which halves memory compared with
            // ARGB_8888.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // The region is anchored at the top-left and uses the constructor's picture width, not
            // a width read from the stream.
            Bitmap decodedBitmap = bitmapRegionDecoder.decodeRegion(new Rect(0, 0, mPictureWidth, height), options);
            CloseableStaticBitmap closeableStaticBitmap = new CloseableStaticBitmap(decodedBitmap,
                    SimpleBitmapReleaser.getInstance(), ImmutableQualityInfo.FULL_QUALITY, 0);
            return closeableStaticBitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException from creating the decoder yields null instead of an image.
        return null;
    }
}
