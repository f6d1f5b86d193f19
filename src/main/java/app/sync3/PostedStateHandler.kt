/*
 * Once a cell is POSTED, replaces a submitted or transfer-posting notice in resultState with the
 * matching posted message: the transfer-out text, the transfer-in text, or the generic posted
 * label. Any other message, or none, is left untouched.
 */
package app.sync3

import app.tsd.CellStatus
import app.tsd.MoveType
import app.obveren.SessionState
import app.warehouse.ModuleStrings
import app.locale.StringBundle
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class PostedStateHandler(
    private val status: CellStatus,
    private val resultState: MutableState<Pair<String, Boolean>?>,
    private val settings: ModuleStrings,
    private val repo: StringBundle,
    private val context: SessionState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (status != CellStatus.POSTED) return
        val msg = resultState.value?.first
        if (msg == settings.submittedNotice || msg == repo.transferPostingMessage) {
            // For example, kind TRANSFER_IN while transferPostingMessage is shown becomes
            // transferInPostedMessage.
            val resId = when {
                (context.kind == MoveType.TRANSFER_OUT) -> repo.transferOutPostedMessage
                (context.kind == MoveType.TRANSFER_IN) -> repo.transferInPostedMessage
                else -> settings.postedLabel
            }
            resultState.value = resId to false
        }
    }
}
