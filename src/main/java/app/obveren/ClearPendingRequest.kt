package app.obveren

import androidx.compose.runtime.MutableState

internal class ClearPendingRequest(private val service: SessionState, private val valueState: MutableState<String?>) {
    /** The marking close actions pass the value first. */
    constructor(valueState: MutableState<String?>, service: SessionState) : this(service, valueState)

    suspend operator fun invoke() {
        val value = valueState.value
        if (value != null) {
            service.sessions.cancelSession(service.actor, value, null)
        }
        // The operation is left even when there is no value.
        service.onExit()
    }
}
