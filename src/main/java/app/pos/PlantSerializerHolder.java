/*
 * Returns the single FloorElementSerializer instance as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class PlantSerializerHolder {
    public final KSerializer serializer() {
        return FloorElementSerializer.INSTANCE;
    }
}
