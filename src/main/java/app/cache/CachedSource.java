/*
 * Declares a Closeable that supplies metadata and an Eb.k source through two abstract methods.
 */
package app.cache;

import java.io.Closeable;

public abstract class CachedSource implements Closeable {

    public abstract xb.m_2 metadata();

    public abstract Eb.k source();
}
