/*
 * Writes into a file through the delegating base and can restart that file empty: reset closes the
 * current stream, deletes the file and opens a new FileOutputStream on the same path.
 */
package app.loader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCacheStream extends DelegatingOutputStream {
    public File file;

    public FileCacheStream(File toCache) throws FileNotFoundException {
        super(new FileOutputStream(toCache));
        file = toCache;
    }

    @Override
    public void reset() {
        // 重置文件存储
        try {
            super.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Errors from closing or reopening are only printed; if reopening fails, stream still
        // refers to the closed stream.
        file.delete();
        try {
            this.stream = new FileOutputStream(this.file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
