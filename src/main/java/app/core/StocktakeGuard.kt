@file:JvmName("StocktakeScreensKt")
@file:JvmMultifileClass

package app.core

import androidx.compose.runtime.MutableState
import app.obveren.SessionState
import app.scan.ScanStatus
import app.sync2.JournalException

suspend fun runGuarded(
    ctx: SessionState,
    message: MutableState<in Pair<String, Boolean>>,
    block: suspend () -> Unit
) {
    // Only JournalException is handled here. It gives BLOCKED feedback and shows the error text,
    // or "journal" if the exception has no message. Other exceptions propagate to the caller.
    try {
        block()
    } catch (e: JournalException) {
        ctx.feedback(ScanStatus.BLOCKED)
        message.value = (e.message ?: "journal") to true
    }
}

/** The guard in the form the stocktake jobs call it: the caught error is kept in [error]. */
@JvmName("runGuardedError")
suspend fun SessionState.runGuarded(
    error: MutableState<in JournalException>,
    block: suspend () -> Unit
) {
    try {
        block()
    } catch (e: JournalException) {
        feedback(ScanStatus.BLOCKED)
        error.value = e
    }
}
