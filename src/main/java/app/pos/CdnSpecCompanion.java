/*
 * Returns the single CdnSpecSerializer instance as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class CdnSpecCompanion {
    public final KSerializer serializer() {
        return CdnSpecSerializer.INSTANCE;
    }
}
