package app.scan2

import androidx.compose.runtime.MutableState
import app.obveren.SessionState

/** Passes a scanned code to [updateCollect]. */
fun updateCodeHandler(
    page: MutableState<CollectState>,
    host: CollectHost,
    session: SessionState,
): (String) -> Unit = { code: String ->
    updateCollect(page, host, session) { it.addCode(code) }
}

/** Passes a scanned code to [applyCollect]. */
fun applyCodeHandler(
    page: MutableState<CollectState>,
    host: CollectHost,
    session: SessionState,
): (String) -> Unit = { code: String ->
    applyCollect(page, host, session) { it.addCode(code) }
}
