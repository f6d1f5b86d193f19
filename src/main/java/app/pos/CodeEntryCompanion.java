/*
 * Returns CodeEntry's serializer as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class CodeEntryCompanion {
    public final KSerializer serializer() {
        return CodeEntry.Companion.serializer();
    }
}
