/*
 * Returns TableWaitersFile's serializer as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class BarSerializerHolder {
    public final KSerializer serializer() {
        return TableWaitersFile.Companion.serializer();
    }
}
