/*
 * Forwards a scan event to runFetch and maps its inputs: forceRefresh becomes online, loadingState
 * becomes products, successState becomes names, and errorState becomes codes.
 */
package app.repricing

import androidx.compose.runtime.MutableState
import app.draw.ScanEvent
import app.journal.sync.runFetch
import app.pricing.MessageBundle
import app.obveren.SessionState
import app.tsd.TsdProduct

private suspend fun collectPrint(
    item: ScanEvent,
    forceRefresh: Boolean,
    settings: SessionState,
    config: MessageBundle,
    loadingState: MutableState<TsdProduct?>,
    successState: MutableState<String>,
    errorState: MutableState<Pair<String, Boolean>?>,
) {
    runFetch(
        scan = item,
        online = forceRefresh,
        ctx = settings,
        bundle = config,
        products = loadingState,
        names = successState,
        codes = errorState
    )
}
