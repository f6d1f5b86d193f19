package app.scan2

import androidx.compose.runtime.MutableState
import app.obveren.SessionState

/** Passes a scanned code to [applyCollectUpdate], which queues it once. */
fun updateCodeHandler(
    page: MutableState<CollectState>,
    host: CollectController,
    session: SessionState,
): (String) -> Unit = { code: String ->
    applyCollectUpdate(page, host, session) { it.addPendingIfAbsent(code) }
}

/** Passes a scanned code to [applyMoveUpdate], which queues it once. */
fun applyCodeHandler(
    page: MutableState<CollectState>,
    host: CollectController,
    session: SessionState,
): (String) -> Unit = { code: String ->
    applyMoveUpdate(page, host, session) { it.addPendingIfAbsent(code) }
}
