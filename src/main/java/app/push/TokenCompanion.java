/*
 * Delegates to InboxEvent.Companion.serializer() for the KSerializer it returns.
 */
package app.push;

import kotlinx.serialization.KSerializer;

public final class TokenCompanion {
    public final KSerializer serializer() {
        return InboxEvent.Companion.serializer();
    }
}
