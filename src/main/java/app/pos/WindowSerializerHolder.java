/*
 * Returns the single CdnVariantSerializer instance as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class WindowSerializerHolder {
    public final KSerializer serializer() {
        return CdnVariantSerializer.INSTANCE;
    }
}
