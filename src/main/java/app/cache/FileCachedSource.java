/*
 * Gives access to one file as a buffered source that is opened on the first request and reused,
 * together with an optional resource that is closed alongside it. Both source and close are
 * synchronized on this object, so concurrent callers share the single bufferedSource and observe
 * the closed flag consistently.
 */
package app.cache;

import Eb.A_2;
import Eb.F_2;

import java.io.Closeable;

public final class FileCachedSource extends CachedSource {
    public F_2 bufferedSource;
    public boolean closed;
    public final Eb.p_2 fileSystem;
    public final String name;
    public final Closeable resource;
    public final A_2 path;

    @Override
    public xb.m_2 metadata() {
        // metadata is always null for this source.
        return null;
    }

    public FileCachedSource(A_2 path, Eb.p_2 fileSystem, String name, Closeable resource) {
        this.path = path;
        this.fileSystem = fileSystem;
        this.name = name;
        this.resource = resource;
    }

    @Override
    public synchronized Eb.k source() {
        // Once close has run, source throws instead of reopening the file.
        if (this.closed) {
            throw new IllegalStateException("closed".toString());
        }
        F_2 current = this.bufferedSource;
        if (current != null) {
            return current;
        }
        F_2 opened = Eb.b_2.c(this.fileSystem.n(this.path));
        this.bufferedSource = opened;
        return opened;
    }

    @Override
    public synchronized void close() {
        // closed is set before any handle is passed on, so a later source call fails whatever the
        // closing does.
        this.closed = true;
        F_2 current = this.bufferedSource;
        if (current != null) {
            D5.g_2.a(current);
        }
        // resource may be null, in which case only the buffered file source is closed.
        if (this.resource != null) {
            D5.g_2.a(this.resource);
        }
    }
}
