/*
 * Builds into outMatrix the transform that places an image of the source size inside a view of the
 * target size, following ImageView scale types. CENTER, CENTER_CROP and CENTER_INSIDE are computed
 * by hand, FIT_* types go through toScaleToFit and Matrix.setRectToRect, and other types copy
 * originalMatrix. The two static rectangles are shared scratch state that each FIT_* call
 * overwrites.
 */
package app.ui.matrix;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

public class ImageMatrixUtil {
    public static final RectF sourceRect = new RectF();
    public static final RectF targetRect = new RectF();

    public static void computeMatrix(ImageView.ScaleType scaleType, int sourceWidth, int sourceHeight, int targetWidth,
            int targetHeight, Matrix originalMatrix, Matrix outMatrix) {
        if (ImageView.ScaleType.CENTER == scaleType) {
            // No scaling; a 100x50 image in a 200x200 view shifts by (50, 75), and a larger source
            // gets negative offsets.
            outMatrix.setTranslate((targetWidth - sourceWidth) * 0.5f, (targetHeight - sourceHeight) * 0.5f);
        } else if (ImageView.ScaleType.CENTER_CROP == scaleType) {
            float scale;
            float dx = 0, dy = 0;

            // Cross-multiplying compares aspect ratios without division: 400x200 into 100x100
            // gives 40000 > 20000, so scale 0.5 and dx = -50, cropping 50 px per side.
            if (sourceWidth * targetHeight > targetWidth * sourceHeight) {
                scale = targetHeight / (float) sourceHeight;
                dx = (targetWidth - sourceWidth * scale) * 0.5f;
            } else {
                scale = targetWidth / (float) sourceWidth;
                dy = (targetHeight - sourceHeight * scale) * 0.5f;
            }

            // The translation is applied after scaling, so dx and dy are in target pixels.
            outMatrix.setScale(scale, scale);
            outMatrix.postTranslate(dx, dy);
        } else if (ImageView.ScaleType.CENTER_INSIDE == scaleType) {
            float scale;
            float dx;
            float dy;

            // Images that already fit are not enlarged; otherwise the smaller ratio keeps both
            // sides inside, e.g. 400x100 into 200x200 gives scale 0.5, dx 0, dy 75.
            if (sourceWidth <= targetWidth && sourceHeight <= targetHeight) {
                scale = 1.0f;
            } else {
                scale = Math.min((float) targetWidth / (float) sourceWidth,
                        (float) targetHeight / (float) sourceHeight);
            }

            dx = (targetWidth - sourceWidth * scale) * 0.5f;
            dy = (targetHeight - sourceHeight * scale) * 0.5f;

            outMatrix.setScale(scale, scale);
            outMatrix.postTranslate(dx, dy);
        } else {
            Matrix.ScaleToFit scaleToFit = toScaleToFit(scaleType);
            // Null here means a type without a fit mapping, such as MATRIX, so the caller's matrix
            // is kept.
            if (scaleToFit == null) {
                outMatrix.set(originalMatrix);
            } else {
                sourceRect.set(0, 0, sourceWidth, sourceHeight);
                targetRect.set(0, 0, targetWidth, targetHeight);
                outMatrix.setRectToRect(sourceRect, targetRect, scaleToFit);
            }
        }
    }

    /**
     * Returns null for every type other than the four FIT_* ones; a null scaleType throws in the
     * switch.
     */
    public static Matrix.ScaleToFit toScaleToFit(ImageView.ScaleType scaleType) {
        Matrix.ScaleToFit scaleTypeToScaleToFit = null;
        switch (scaleType) {
            case FIT_XY:
                scaleTypeToScaleToFit = Matrix.ScaleToFit.FILL;
                break;

            case FIT_START:
                scaleTypeToScaleToFit = Matrix.ScaleToFit.START;
                break;

            case FIT_CENTER:
                scaleTypeToScaleToFit = Matrix.ScaleToFit.CENTER;
                break;

            case FIT_END:
                scaleTypeToScaleToFit = Matrix.ScaleToFit.END;
                break;
        }

        return scaleTypeToScaleToFit;
    }
}
