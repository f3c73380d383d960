/*
 * Turns a file or content URI into a java.io.File, and reads a GIF's pixel size from its header
 * without decoding the image.
 */
package com.pt.leo.util;

import app.util.Logger;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import me.leo.imageviewer.biv.utils.IOUtils;

public class FileHelper {
    private static final String TAG = "FileHelper";

    public static File getFileByContentUri(Context context, Uri uri) {
        // Only the "file" and "content" schemes are handled; a null uri, a uri with no scheme or
        // any other scheme gives null.
        if (uri == null || uri.getScheme() == null) {
            return null;
        } else {
            switch (uri.getScheme()) {
                case "file":
                    return new File(uri.getPath());
                case "content":
                    File file = null;
                    String[] filePath = {
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns.DISPLAY_NAME
                    };
                    //get from media store
                    Cursor cursor = context.getContentResolver().query(uri, filePath, null, null, null);
                    // When the query returns no cursor, the method returns null without trying the
                    // fallback paths below.
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(filePath[0]);
                                // getColumnIndex gives -1 when the provider did not return the
                                // DATA column; file then stays null and the fallback runs.
                                if (columnIndex > -1) {
                                    String result = cursor.getString(columnIndex);
                                    if (!TextUtils.isEmpty(result)) {
                                        file = new File(result);
                                    }
                                }
                            }

                            if (file == null) {
                                Logger.i("FileHelper MediaStore is null");
                                // get from file:///storage/emulated/0/***
                                String temp = uri.toString();
                                // The substring keeps the leading separator, e.g.
                                // ".../images/media/42" gives "/42", which new File(dir, name)
                                // places directly under dir.
                                String name = temp.substring(temp.lastIndexOf(File.separator));//获取图片名字
                                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
                                if (!file.exists()) {
                                    // file:///xxx
                                    file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions here, including any from the substring, are logged, and
                            // the method returns whatever file was set before the failure.
                            Logger.w("getFileByContentUri ", e);
                        } finally {
                            cursor.close();
                        }
                    }
                    return file;
                default:
                    return null;
            }
        }
    }

    /**
     * 不加载图片的情况下，尽快确定图片的大小；
     * 不能应用于网络加载
     *
     * @param fileName
     * @return
     */
    public static int[] getGifSize(String fileName) {
        /**
         跳过6个byte(Signature)，既开始读Logical Screen Descriptor
         读Logical Screen Descriptor的前四个byte，即屏幕的宽度和高度

         低位、高位  H:H  H:L
         */
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
            byte[] b = new byte[10];
            // A file shorter than ten bytes, or a read that returns fewer bytes, gives null.
            if (10 != fis.read(b)) {
                return null;
            }
            // Only the "GIF" signature is checked; the version bytes at positions 3 to 5 are not.
            if (b[0] != 'G' || b[1] != 'I' || b[2] != 'F') {
                return null;
            }

            // Width and height are 16-bit little-endian values in bytes 6–7 and 8–9; masking with
            // 0xff stops sign extension, e.g. b[6]=0x2C and b[7]=0x01 give 44 + 256 = 300.
            int width = (b[6] & 0xff) | ((b[7] & 0xff) << 8);
            int height = (b[8] & 0xff) | ((b[9] & 0xff) << 8);

            return new int[]{width, height};
        } catch (IOException e) {
            Logger.d("GIFHeaderDecoder", e);
            return null;
        } finally {
            IOUtils.closeQuietly(fis);
        }
    }
}
