/*
 * Returns the single ReadOpsBlock instance as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class TableSerializerHolder {
    public final KSerializer serializer() {
        return ReadOpsBlock.INSTANCE;
    }
}
