/*
 * A nine-grid image cell that holds a Fresco image and a watermark overlay. The watermark marks
 * GIFs, which can be hidden through showGifTag(), and long pictures, which are always marked.
 * setImageController() records the image's type and resets the GIF tag to visible. onLayout() then
 * places the watermark inside the image's bottom-right corner. Its size depends on whether the
 * image is wider than half the screen.
 */
package com.pt.leo.ui.widget.ninegridimageview;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Image;
import com.pt.leo.ui.common.ImageUtils;
import app.util.ScreenSizeUtils;

public class ImageItemView extends FrameLayout {

    private SimpleDraweeView mImageView;
    private ImageView mWaterMarkView;

    private boolean mIsGif;
    private boolean mIsLongPic;
    private boolean mShowGifTag;

    public ImageItemView(@NonNull Context context, int layoutId) {
        super(context);
        init(context, layoutId);
    }

    private void init(@NonNull Context context, int layoutId) {
        inflate(context, layoutId, this);
        mWaterMarkView = findViewById(R.id.watermark);
        mImageView = findViewById(R.id.image);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * Every bind turns the GIF tag back on, so a hidden tag does not carry over when the view is
     * reused for another image.
     */
    public void setImageController(DraweeController controller, Image image) {
        mImageView.setController(controller);
        mIsGif = image.gif;
        mIsLongPic = ImageUtils.isLongPicture(image);
        mShowGifTag = true;
        refreshTag();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int left1 = mImageView.getLeft();
        int right1 = mImageView.getRight();
        int bottom1 = mImageView.getBottom();
        int markMarginEnd = getResources().getDimensionPixelSize(R.dimen.gif_watermark_margin_end);
        int markMarginBottom = getResources().getDimensionPixelSize(R.dimen.gif_watermark_margin_bottom);
        // Wider than half the screen counts as large; on a 1080px screen, a 600px-wide image uses
        // the large watermark size.
        boolean isLargeImage = (right1 - left1) > ScreenSizeUtils.getInstance(getContext()).getScreenWidth() / 2;
        int markWidth = getResources().getDimensionPixelSize(isLargeImage ? R.dimen.gif_watermark_width_large : R.dimen.gif_watermark_width_small);
        int markHeight = getResources().getDimensionPixelSize(isLargeImage ? R.dimen.gif_watermark_height_large : R.dimen.gif_watermark_height_small);
        // Inset from the image's own right and bottom edges rather than the frame's, so the mark
        // follows the image even if it does not fill the frame.
        mWaterMarkView.layout(right1 - markMarginEnd - markWidth, bottom1 - markMarginBottom - markHeight,
                right1 - markMarginEnd, bottom1 - markMarginBottom);
    }

    private void refreshTag() {
        // GIF takes priority over long picture. INVISIBLE rather than GONE keeps the watermark in
        // layout, so onLayout() still positions it.
        if (mIsGif) {
            mWaterMarkView.setImageResource(R.drawable.icon_gif_watermark);
            mWaterMarkView.setVisibility(mShowGifTag ? VISIBLE : INVISIBLE);
        } else if (mIsLongPic) {
            mWaterMarkView.setImageResource(R.drawable.icon_long_pic);
            mWaterMarkView.setVisibility(VISIBLE);
        } else {
            mWaterMarkView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Only changes what is seen for GIF images, because refreshTag() ignores mShowGifTag
     * otherwise.
     */
    public void showGifTag(boolean shown) {
        mShowGifTag = shown;
        refreshTag();
    }
}
