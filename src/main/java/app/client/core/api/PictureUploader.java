/*
 * Wraps the superclass picture upload so that signs can be given as sign objects or as any other
 * value whose text is the pre-signed url. The upload runs only once. The first upload call runs
 * startUpload on the calling thread and stores its result, and later calls, including isSuccess,
 * return that stored result.
 */
package app.client.core.api;

import android.content.Context;

import com.pt.leo.api.PictureUploadRequest;
import com.pt.leo.api.model.PictureUploadSign;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Uploads pictures to their pre-signed urls (a {@link PictureUploadSign} or the url itself), once, on the caller's thread. */
public class PictureUploader extends PictureUploadRequest {
    private Boolean success;

    public PictureUploader(Context context, List<File> files, List<?> signs) {
        super(context, files, toSigns(signs));
    }

    private static List<PictureUploadSign> toSigns(List<?> signs) {
        List<PictureUploadSign> list = new ArrayList<>();
        // A null list gives no signs. Null entries are dropped, and any other object's toString
        // becomes the pre-signed url.
        for (Object sign : signs != null ? signs : new ArrayList<>()) {
            if (sign instanceof PictureUploadSign) {
                list.add((PictureUploadSign) sign);
            } else if (sign != null) {
                PictureUploadSign s = new PictureUploadSign();
                s.preSignUrl = sign.toString();
                list.add(s);
            }
        }
        return list;
    }

    /**
     * Synchronized so that two threads cannot both start the upload; the second one waits and gets
     * the first one's result.
     */
    public synchronized boolean upload() {
        if (success == null) {
            success = startUpload();
        }
        return success;
    }

    public boolean isSuccess() {
        return upload();
    }

    public List<String> getUrls() {
        return getUploadedUrls();
    }
}
