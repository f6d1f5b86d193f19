package app.repricing

import androidx.compose.runtime.MutableState
import app.draw.ScanEvent
import app.journal.sync.runFetch
import app.pricing.MessageBundle
import app.obveren.SessionState

/**
 * Passes every argument unchanged to runFetch; the loading, success and error states are written
 * there, not in this wrapper.
 */
private suspend fun collectPrint(
    item: ScanEvent,
    forceRefresh: Boolean,
    settings: SessionState,
    config: MessageBundle,
    loadingState: MutableState<Boolean>,
    successState: MutableState<String?>,
    errorState: MutableState<String?>,
) {
    runFetch(
        item = item,
        forceRefresh = forceRefresh,
        settings = settings,
        config = config,
        loadingState = loadingState,
        successState = successState,
        errorState = errorState
    )
}
