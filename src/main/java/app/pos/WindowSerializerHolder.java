/*
 * Returns CdnVariant's serializer as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class WindowSerializerHolder {
    public final KSerializer serializer() {
        return CdnVariant.Companion.serializer();
    }
}
