/*
 * Unpacks the pending batch's product, quantity, packs and codes, and forwards them with the
 * operator's batch input, no quarantine reason and the shared state holders to processScanLine,
 * which writes its results into stateOut and resultState.
 */
package app.receiving

import androidx.compose.runtime.MutableState
import app.core.processScanLine
import app.dispatch.ComposeHolder
import app.receiving2.MessageBundle
import app.obveren.SessionState
import app.sync2.JournalException

/**
 * Runs [processScanLine] for one [PendingBatch]; a [JournalException] is shown as an error status.
 */
class JournalSyncTask(private val request: PendingBatch, private val input: BatchInput, private val errors: Map<String, String>, private val items: LinkedHashMap<String, String>, private val isTest: Boolean, private val label: String, private val session: SessionState, private val strings: MessageBundle, private val repo: ComposeHolder, private val stateOut: MutableState<Pair<String, Boolean>?>, private val resultState: MutableState<ReceivingSessionInfo?>) {
    suspend fun run() = try {
        processScanLine(
            errors,
            items,
            isTest,
            label,
            session,
            strings,
            repo,
            stateOut,
            resultState,
            request.product,
            request.qty,
            request.packs,
            request.codes,
            batchInput = input,
            quarantineReason = null,
        )
    } catch (e: JournalException) {
        // Only JournalException is caught: its message, or "journal" when it has none, is flagged
        // as an error, and any other exception reaches the caller.
        stateOut.value = (e.message ?: "journal") to true
    }
}
