/*
 * Delegates to InboxPage.Companion.serializer() for the KSerializer it returns.
 */
package app.push;

import kotlinx.serialization.KSerializer;

public final class StateCompanion {
    public final KSerializer serializer() {
        return InboxPage.Companion.serializer();
    }
}
