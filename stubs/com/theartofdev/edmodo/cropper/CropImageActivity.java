// Stand-in for the edmodo Android-Image-Cropper (not served), not the real library: called members only.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Shows the picture in a {@link CropImageView}; the crop button saves the window's part as a PNG in the cache and hands its Uri back. */
public class CropImageActivity extends Activity {
    CropImageView cropView;
    Button cropButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        cropButton = new Button(this);
        CharSequence title = in.getCharSequenceExtra(CropImage.EXTRA_TITLE);
        cropButton.setText(title != null ? title : getString(android.R.string.ok));
        cropView = new CropImageView(this);
        root.addView(cropButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        try (InputStream is = getContentResolver().openInputStream((Uri) in.getParcelableExtra(CropImage.EXTRA_SOURCE))) {
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if (bitmap == null) throw new IllegalArgumentException("not a picture");
            cropView.setup(bitmap, in.getIntExtra(CropImage.EXTRA_RATIO_X, 1), in.getIntExtra(CropImage.EXTRA_RATIO_Y, 1),
                    in.getBooleanExtra(CropImage.EXTRA_FIXED, false),
                    in.getBooleanExtra(CropImage.EXTRA_OVAL, false) ? CropImageView.CropShape.OVAL : CropImageView.CropShape.RECTANGLE);
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
            return;
        }
        cropButton.setOnClickListener(v -> crop());
    }

    private void crop() {
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".png");
        try (OutputStream os = new FileOutputStream(out)) {
            // Always saved as PNG at quality 100; the library saves JPEG at quality 90 by default
            // and takes format and quality from its options.
            cropView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, os);
            finishWith(RESULT_OK, Uri.fromFile(out), null);
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
        }
    }

    private void finishWith(int code, Uri uri, Exception error) {
        setResult(code, new Intent().putExtra(CropImage.EXTRA_RESULT, uri).putExtra(CropImage.EXTRA_ERROR, error));
        finish();
    }
}
