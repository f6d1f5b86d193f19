package app.stocktake

import app.obveren.SessionState
import app.tsd.UserContext
import app.tsd.store.ReasonInfo
import app.tsd.ui.onCameraScan

// The names the stocktake session screen ([SessionContent]) reads the tree's state, context and repository by.

val StocktakeState.pendingScanCount: Int get() = pendingOps
val StocktakeState.flaggedCount: Int get() = lateAfterSubmit
val StocktakeState.unmatchedCodes: Map<String, Double> get() = unknown
val StocktakeState.reasonCode: String? get() = serverError
val StocktakeState.scopeKind: String get() = rule
val StocktakeState.isBlind: Boolean get() = blind
val StocktakeState.scans: List<StEvent> get() = events
val StocktakeState.ownerId: String? get() = createdBySub
val StocktakeState.cancelAllowed: Boolean get() = canCancel
val StocktakeState.lines: Map<String, Double> get() = counted

val ReasonInfo.reason: String? get() = rejectReason
val UserContext.userId: String get() = sub

/** A code the session screen's camera read, handed on as a camera scan. */
fun SessionState.onCodeScanned(code: String) = onCameraScan(code)

/** The products the session screen's pages hand back as counted (a recount task's, a picked line's). */
typealias PackItem = StProduct

/** The session screen's tab pages, in the order of its tabs; [COUNT_ITEMS] has no tab. */
enum class CellMode { SCAN_CODES, ITEMS_ZERO, ITEMS_RECOUNT, ITEMS_ALL, COUNT_ITEMS }

/** Gives back the recount task taken here. */
suspend fun StocktakeRepository.cancelLastRecount() = releaseTask()

/** Reopens the submitted session; the server's error as the screen's message, none once done. */
suspend fun StocktakeRepository.reopen(@Suppress("UNUSED_PARAMETER") ctx: SessionState): Pair<String, Boolean>? {
    reopen()
    return stateFlow.value.serverError?.let { it to true }
}

/** Sends the counts and submits the session; the server's error as the screen's message, none once done. */
suspend fun StocktakeRepository.submit(@Suppress("UNUSED_PARAMETER") ctx: SessionState): Pair<String, Boolean>? {
    submit()
    return stateFlow.value.serverError?.let { it to true }
}

/** Compares the counts with the book again (the lines that differ); the server's error as the screen's message. */
suspend fun StocktakeRepository.resolveLots(@Suppress("UNUSED_PARAMETER") ctx: SessionState): Pair<String, Boolean>? {
    reconcile()
    return stateFlow.value.serverError?.let { it to true }
}

/** Asks the shell for the screen's scan dialog (the QR reader), through the context's dialog hook. */
fun SessionState.startQrScan() = setDialogVisible(true)
