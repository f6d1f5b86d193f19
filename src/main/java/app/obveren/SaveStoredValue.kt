/*
 * Applies count deltas for the actor under the stored value, and does nothing while that value is
 * null.
 */
package app.obveren

import androidx.compose.runtime.MutableState

private class SaveStoredValue(
    private val host: SessionState,
    private val valueState: MutableState<String?>,
) {
    suspend operator fun invoke() {
        val value = valueState.value ?: return
        host.sessions.applyCountDeltas(host.actor, value)
    }
}
