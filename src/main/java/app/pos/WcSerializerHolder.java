/*
 * Returns the single HandshakeResult instance as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class WcSerializerHolder {
    public final KSerializer serializer() {
        return HandshakeResult.INSTANCE;
    }
}
