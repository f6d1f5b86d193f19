/*
 * Returns the single MenuWinnerRecordSerializer instance as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class BedSerializerHolder {
    public final KSerializer serializer() {
        return MenuWinnerRecordSerializer.INSTANCE;
    }
}
