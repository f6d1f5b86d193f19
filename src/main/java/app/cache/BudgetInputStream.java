/*
 * Wraps an input stream and delegates reads, skip and close to it, while available() reports a
 * budget instead of the wrapped stream's count. The budget starts at 1073741824 and is never
 * reduced by the bytes read. Its only other value is 0, set by whichever read variant first
 * returns -1, after which available() stays 0.
 */
package app.cache;

import java.io.IOException;
import java.io.InputStream;

public final class BudgetInputStream extends InputStream {
    // reported as available until the wrapped stream hits its end
    public int remaining;
    public final InputStream source;

    @Override
    public int available() {
        return this.remaining;
    }

    @Override
    public void close() throws IOException {
        this.source.close();
    }

    @Override
    public long skip(long n) throws IOException {
        // skip leaves remaining untouched, even when it reaches the end of the wrapped stream.
        return this.source.skip(n);
    }

    public BudgetInputStream(InputStream source) {
        this.source = source;
        // The value is 2^30, so available() stays positive until a read returns -1.
        this.remaining = 1073741824;
    }

    @Override
    public int read() throws IOException {
        int data = this.source.read();
        if (data == -1) {
            this.remaining = 0;
        }
        return data;
    }

    @Override
    public int read(byte[] b) throws IOException {
        int data = this.source.read(b);
        if (data == -1) {
            this.remaining = 0;
        }
        return data;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int data = this.source.read(b, off, len);
        if (data == -1) {
            this.remaining = 0;
        }
        return data;
    }
}
