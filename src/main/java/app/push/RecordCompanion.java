/*
 * Hands out RegisteredSerializer's shared instance as a KSerializer.
 */
package app.push;

import kotlinx.serialization.KSerializer;

public final class RecordCompanion {
    public final KSerializer serializer() {
        return RegisteredSerializer.INSTANCE;
    }
}
