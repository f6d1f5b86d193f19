/*
 * Returns the single RunState instance as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class RoomSerializerHolder {
    public final KSerializer serializer() {
        return RunState.INSTANCE;
    }
}
