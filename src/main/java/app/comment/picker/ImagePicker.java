/*
 * Launches the system content picker from a fragment and turns its result into a list of URIs. A
 * picker is built with from, optionally given a count, then started with startImage or startVideo.
 * The result arrives in the fragment's onActivityResult under the given request code, where
 * parseResult reads it. Multiple selection is requested only when count is above 1.
 */
package app.comment.picker;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** Picks images (up to {@link #count}) or a video from the device with the system picker. */
public class ImagePicker {
    private final Fragment fragment;
    private int count = 1;

    private ImagePicker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ImagePicker from(Fragment fragment) {
        return new ImagePicker(fragment);
    }

    public ImagePicker count(int count) {
        this.count = count;
        return this;
    }

    public void startImage(int requestCode) {
        start("image/*", requestCode);
    }

    public void startVideo(int requestCode) {
        // A video pick always asks for one item, and count stays 1 afterwards for later image
        // picks on the same picker.
        count = 1;
        start("video/*", requestCode);
    }

    private void start(String type, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        fragment.startActivityForResult(intent, requestCode);
    }

    /** the picked items of a picker's result */
    public static List<Uri> parseResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        // A multi-item result comes in the ClipData, while a single pick only sets the data URI;
        // null data yields an empty list.
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
