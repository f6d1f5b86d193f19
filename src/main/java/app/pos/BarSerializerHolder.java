/*
 * Returns the single TableWaitersFileSerializer instance as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class BarSerializerHolder {
    public final KSerializer serializer() {
        return TableWaitersFileSerializer.INSTANCE;
    }
}
