/*
 * Probes the draft's host and port for a fingerprint and stores it, uppercased and unconfirmed, in
 * the current draft.
 */
package app.quavilio

import java.util.Locale
import kotlinx.coroutines.flow.update

internal class VerifyAction(
    private val model: PairingViewModel,
    private val stage: PairDraft,
) {
    suspend operator fun invoke() {
        // Any exception from probe becomes null, which is then shown as NO_TLS.
        val info = runCatching { model.probe(stage.host, stage.port) }
            .getOrNull()
            ?.uppercase(Locale.ROOT)

        model.stateFlow.update { state ->
            if (state.pair.host == stage.host) {
                state.copy(
                    pair = state.pair.copy(
                        fingerprint = info,
                        fingerprintConfirmed = false,
                        error = if (info == null) PinErrorCode.NO_TLS else null,
                    ),
                )
            } else {
                state
            }
        }
    }
}
