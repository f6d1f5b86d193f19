/*
 * Returns the single TableWaiterAssignmentSerializer instance as a KSerializer.
 */
package app.pos;

import kotlinx.serialization.KSerializer;

public final class TableWaiterAssignmentCompanion {
    public final KSerializer serializer() {
        return TableWaiterAssignmentSerializer.INSTANCE;
    }
}
