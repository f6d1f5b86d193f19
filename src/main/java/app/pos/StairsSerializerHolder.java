/*
 * Returns the single TicketLineSerializer instance as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class StairsSerializerHolder {
    public final KSerializer serializer() {
        return TicketLineSerializer.INSTANCE;
    }
}
