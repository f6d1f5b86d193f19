package app.scan2

import app.draw.ScanEvent
import app.obveren.SessionState
import app.strings.StringBundle
import q0.W_2

/** Scan handler that passes each [ScanEvent], together with the screen's state, to [resolveLookup]. */
internal fun scanHandler(
    api: SessionState,
    session: LookupComponents,
    store: StringBundle,
    loadingState: W_2<Boolean>,
    resultState: W_2<LookupResult?>,
    errorState: W_2<String?>,
    messageState: W_2<String?>,
    openCreate: W_2<Boolean>,
): suspend (ScanEvent) -> Unit = { event ->
    resolveLookup(api, session, store, loadingState, resultState, errorState, messageState, openCreate, event)
}
