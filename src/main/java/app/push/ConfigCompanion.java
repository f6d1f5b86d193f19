/*
 * Hands out InboxEventScopeSerializer's shared instance as a KSerializer.
 */
package app.push;

import kotlinx.serialization.KSerializer;

public final class ConfigCompanion {
    public final KSerializer serializer() {
        return InboxEventScopeSerializer.INSTANCE;
    }
}
