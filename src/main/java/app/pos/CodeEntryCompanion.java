/*
 * Returns the single DenyState instance as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class CodeEntryCompanion {
    public final KSerializer serializer() {
        return DenyState.INSTANCE;
    }
}
