/*
 * Declares a Closeable that supplies metadata and an Eb.k source through two abstract methods.
 */
package app.cache;

import java.io.Closeable;

public abstract class CachedSource implements Closeable {

    public abstract coil.decode.ImageSource.Metadata metadata();

    public abstract okio.BufferedSource source() throws java.io.IOException;
}
