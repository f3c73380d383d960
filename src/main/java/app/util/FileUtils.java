/*
 * Resolves and prepares directories and files for downloads. getDownloadDir picks external or
 * internal storage and creates the directory; the other helpers wrap File operations on a
 * directory path and file name.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public final class FileUtils {

    @NonNull
    public static File getDownloadDir(@NonNull Context context, @Nullable String relativePath) {
        File filesDir;
        // With mounted external storage, a non-null relativePath resolves from the external
        // storage root, and a null one uses "download" in the external cache; unmounted storage
        // uses "download" in the internal cache.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 如果有外部存储
            if(null != relativePath) {
                filesDir = new File(Environment.getExternalStorageDirectory(), relativePath);
            } else {
                filesDir = new File(context.getExternalCacheDir(), "download");
            }

        } else {
            // 使用内部存储
            filesDir = new File(context.getCacheDir(), "download");
        }

        // The mkdirs result is not checked, so the returned directory may still not exist.
        if (!filesDir.exists()) {
            // 创建目录
            filesDir.mkdirs();
        }

        return filesDir;
    }

    @NonNull
    public static File newFileIn(@NonNull String dirPath, @NonNull String fileName) {
        return new File(dirPath, fileName);
    }

    public static void ensureDir(@NonNull String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean fileExists(@NonNull String dirPath, @NonNull String fileName) {
        File file = new File(dirPath, fileName);
        return file.exists();
    }

    /**
     * Returns false both when the file is absent and when deletion fails.
     */
    public static boolean deleteFile(@NonNull String dirPath, @NonNull String fileName) {
        File file = new File(dirPath, fileName);
        return file.delete();
    }
}
