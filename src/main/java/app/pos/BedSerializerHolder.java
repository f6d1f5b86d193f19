/*
 * Returns MenuWinnerRecord's serializer as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class BedSerializerHolder {
    public final KSerializer serializer() {
        return MenuWinnerRecord.Companion.serializer();
    }
}
