/*
 * Delegates to PushState.Companion.serializer() for the KSerializer it returns.
 */
package app.push;

import kotlinx.serialization.KSerializer;

public final class PushStateCompanion {
    public final KSerializer serializer() {
        return PushState.Companion.serializer();
    }
}
