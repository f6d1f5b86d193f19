package app.obveren

import androidx.compose.runtime.MutableState

private class ClearPendingRequest(private val service: FeedbackController, private val valueState: MutableState<String?>) {
    suspend operator fun invoke() {
        val value = valueState.value
        if (value != null) {
            service.store.clearPending(service.key, value, null)
        }
        // The selection is cleared even when there is no value.
        service.clearSelection()
    }
}
