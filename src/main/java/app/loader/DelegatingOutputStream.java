/*
 * Forwards close, flush and every write to another OutputStream and leaves reset to subclasses.
 * The target must be non-null and sits in a public field that subclasses may replace.
 */
package app.loader;

import java.io.IOException;
import java.io.OutputStream;

public abstract class DelegatingOutputStream extends OutputStream {
    public OutputStream stream;

    public DelegatingOutputStream(OutputStream toCache) {
        // Rejecting null here means the forwarding methods only meet a null target if a subclass
        // later assigns one.
        if (toCache == null) {
            throw new IllegalArgumentException("outputstream is null");
        }
         stream = toCache;
    }

    public abstract void reset();

    public void close() throws IOException {
        stream.close();
    }

    public void flush() throws IOException {
        stream.flush();
    }

    public void write(int b) throws IOException {
        stream.write(b);
    }

    public void write(byte[] b) throws IOException {
        stream.write(b);
    }

    public void write(byte[] b, int offset, int len) throws IOException {
        stream.write(b, offset, len);
    }
}
