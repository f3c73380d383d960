package com.pt.leo.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import app.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** The settings page's cache entry: the size of the cache folders, and clearing them. */
@RunWith(RobolectricTestRunner.class)
public class DataCleanManagerTest {

    @Test
    public void clearingEmptiesTheCacheAndMeasuresAgain() throws Exception {
        // the process's application, as DataCleanManager measures it (one per process on a device)
        Context context = AppContext.getContext();
        // The 1000-byte file sits in a subfolder, so the size must count nested folders to be
        // other than "0 B".
        File dir = new File(context.getCacheDir(), "img");
        dir.mkdirs();
        File file = new File(dir, "a.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1000]);
        }
        assertNotEquals("0 B", DataCleanManager.updateCacheDirSize().blockingGet());

        // blockingAwait returns only after clearing has finished, so the checks below see its
        // result.
        DataCleanManager.clearAllCache(context).blockingAwait();
        assertFalse(file.exists());
        // Measured again after clearing, not the earlier value reused.
        assertEquals("0 B", DataCleanManager.updateCacheDirSize().blockingGet());
    }
}
