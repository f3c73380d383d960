/*
 * Derives an int key by MD5-hashing the string url_md5 and taking the hex digest's
 * String.hashCode, returning 0 when either input or the digest is empty.
 */
package app.download.impl;

import android.text.TextUtils;

import app.download.core.UrlHashProvider;
import app.download.utils.DownloadUtils;

public class UrlHashCalculator implements UrlHashProvider {
    @Override
    public int computeHash(String url, String headerMd5) {
        int urlHash = 0;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(headerMd5)) {
            String urlAndMD5Str = String.format("%s_%s", url, headerMd5);
            String md5 = DownloadUtils.md5Hex(urlAndMD5Str);
            if (TextUtils.isEmpty(md5)) {
                urlHash = 0;
            } else {
                urlHash = md5.hashCode();
            }
        }
        return urlHash;
    }
}
