/*
 * Gives access to one file as a buffered source that is opened on the first request and reused,
 * together with an optional resource that is closed alongside it. Both source and close are
 * synchronized on this object, so concurrent callers share the single bufferedSource and observe
 * the closed flag consistently.
 */
package app.cache;

import okio.BufferedSource;
import okio.Okio;
import okio.Path;

import java.io.Closeable;

public final class FileCachedSource extends CachedSource {
    public BufferedSource bufferedSource;
    public boolean closed;
    public final okio.FileSystem fileSystem;
    public final String name;
    public final Closeable resource;
    public final Path path;

    @Override
    public coil.decode.ImageSource.Metadata metadata() {
        // metadata is always null for this source.
        return null;
    }

    public FileCachedSource(Path path, okio.FileSystem fileSystem, String name, Closeable resource) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.name = name;
        this.resource = resource;
    }

    @Override
    public synchronized BufferedSource source() throws java.io.IOException {
        // Once close has run, source throws instead of reopening the file.
        if (this.closed) {
            throw new IllegalStateException("closed".toString());
        }
        BufferedSource current = this.bufferedSource;
        if (current != null) {
            return current;
        }
        BufferedSource opened = Okio.buffer(this.fileSystem.source(this.path));
        this.bufferedSource = opened;
        return opened;
    }

    @Override
    public synchronized void close() {
        // closed is set before any handle is passed on, so a later source call fails whatever the
        // closing does.
        this.closed = true;
        BufferedSource current = this.bufferedSource;
        if (current != null) {
            closeQuietly(current);
        }
        // resource may be null, in which case only the buffered file source is closed.
        if (this.resource != null) {
            closeQuietly(this.resource);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }
    }
}
