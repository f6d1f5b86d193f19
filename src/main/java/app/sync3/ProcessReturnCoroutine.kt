package app.sync3

import app.camera.submitWriteOff
import app.locale.StringBundle
import app.obveren.SessionState
import app.tsd.TsdProduct
import q0.W_2

/**
 * Writes off the expired lot [settings] of [request]. The screen state is only handed on to submitWriteOff, in the
 * order the scan handler takes it, so its states and lists are typed as loosely as submitWriteOff takes them.
 */
class ProcessReturnCoroutine(
    val request: TsdProduct,
    val settings: LotHint,
    val session: SessionState,
    val lines: List<*>,
    val ratio: Double,
    val selectedIds: Set<String>,
    val filter: StringBundle,
    val titleState: W_2<*>,
    val countState: W_2<*>,
    val pendingState: W_2<*>,
    val repository: ActionHandler,
    val errorState: W_2<*>,
    val messageState: W_2<*>,
    val notes: List<*>,
    val totalState: W_2<*>,
) {
    suspend operator fun invoke() {
        // A null, zero, negative or NaN qty falls back to 1.0, so a qty of -3.0 submits 1.0.
        val quantity = settings.qty?.takeIf { it > 0.0 } ?: 1.0
        val lotJson = MatchRecord.toJson(settings.lotCode, settings.expiry)
        // This path always submits DraftMove.EXPIRED, with an empty list right after the quantity.
        submitWriteOff(
            session,
            lines,
            ratio,
            selectedIds,
            filter,
            titleState,
            countState,
            pendingState,
            repository,
            errorState,
            messageState,
            notes,
            totalState,
            request,
            quantity,
            emptyList(),
            lotJson,
            DraftMove.EXPIRED,
        )
    }
}
