// Stand-in for the edmodo Android-Image-Cropper (not served), not the real library: called members only.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

/** Starts {@link CropImageActivity} on a picture and reads its result. */
public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE", EXTRA_TITLE = "CROP_IMAGE_EXTRA_TITLE",
            EXTRA_RATIO_X = "CROP_IMAGE_EXTRA_RATIO_X", EXTRA_RATIO_Y = "CROP_IMAGE_EXTRA_RATIO_Y",
            EXTRA_FIXED = "CROP_IMAGE_EXTRA_FIXED", EXTRA_OVAL = "CROP_IMAGE_EXTRA_OVAL",
            EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT", EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result the crop activity handed back, null when there is none. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT), (Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        ActivityBuilder(Uri uri) {
            intent.putExtra(EXTRA_SOURCE, uri);
        }

        public ActivityBuilder setAllowRotation(boolean allow) {
            return this; // the stand-in neither rotates nor flips
        }

        public ActivityBuilder setAllowFlipping(boolean allow) {
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            intent.putExtra(EXTRA_RATIO_X, x).putExtra(EXTRA_RATIO_Y, y).putExtra(EXTRA_FIXED, true);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixed) {
            intent.putExtra(EXTRA_FIXED, fixed);
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            intent.putExtra(EXTRA_OVAL, shape == CropImageView.CropShape.OVAL);
            return this;
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(new Intent(intent).setClass(context, CropImageActivity.class), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Holds only the cropped picture's Uri and the error; the library's result also carries the
     * source Uri, crop points, crop rectangle and rotation.
     */
    public static final class ActivityResult extends CropImageView.CropResult {
        ActivityResult(Uri uri, Exception error) {
            super(uri, error);
        }
    }
}
