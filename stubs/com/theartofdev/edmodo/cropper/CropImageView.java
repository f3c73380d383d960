// Stand-in for the edmodo Android-Image-Cropper (not served), not the real library: called members only.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a picture with a crop window of a fixed aspect ratio (as large as fits, centred at first);
 * dragging moves the window. {@link #getCroppedImage()} cuts the window's part out of the picture.
 */
public class CropImageView extends ImageView {
    public enum CropShape { RECTANGLE, OVAL }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private int ratioX = 1, ratioY = 1;
    private boolean fixed;
    private CropShape shape = CropShape.RECTANGLE;
    /** the crop window in picture pixels */
    final Rect window = new Rect();
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(0xffffffff);
    }

    void setup(Bitmap bitmap, int ratioX, int ratioY, boolean fixed, CropShape shape) {
        this.bitmap = bitmap;
        this.ratioX = Math.max(1, ratioX);
        this.ratioY = Math.max(1, ratioY);
        this.fixed = fixed;
        this.shape = shape;
        setImageBitmap(bitmap);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (fixed) { // the largest window of the ratio, centred
            int cw = Math.min(w, h * this.ratioX / this.ratioY), ch = cw * this.ratioY / this.ratioX;
            window.set((w - cw) / 2, (h - ch) / 2, (w - cw) / 2 + cw, (h - ch) / 2 + ch);
        } else {
            // Without a fixed ratio the window is the whole picture and stays so, since it can
            // only be moved; the library lets the user size a free window.
            window.set(0, 0, w, h);
        }
    }

    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, window.left, window.top, window.width(), window.height());
    }

    private float scale() {
        return bitmap == null ? 1 : Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    /**
     * Dragging only moves the window; the library's view also resizes it from its edges and
     * corners.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_MOVE && bitmap != null) {
            float s = scale();
            int dx = Math.round((e.getX() - lastX) / s), dy = Math.round((e.getY() - lastY) / s);
            dx = Math.max(-window.left, Math.min(dx, bitmap.getWidth() - window.right));
            dy = Math.max(-window.top, Math.min(dy, bitmap.getHeight() - window.bottom));
            window.offset(dx, dy);
            invalidate();
        }
        lastX = e.getX();
        lastY = e.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        float s = scale(), ox = (getWidth() - bitmap.getWidth() * s) / 2, oy = (getHeight() - bitmap.getHeight() * s) / 2;
        RectF r = new RectF(ox + window.left * s, oy + window.top * s, ox + window.right * s, oy + window.bottom * s);
        if (shape == CropShape.OVAL) canvas.drawOval(r, paint);
        else canvas.drawRect(r, paint);
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
