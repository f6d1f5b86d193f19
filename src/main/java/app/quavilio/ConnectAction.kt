/*
 * Runs one pairing attempt for the current draft and turns the outcome into view-model state. It
 * first marks the draft as pairing, then runs PairingCall on the IO dispatcher and branches on the
 * result type. On success it builds and saves a QuavilioPairing, points the model at it, resets
 * the draft and resumes pairing. Each named failure branch sets pairing to false and records a
 * PinErrorCode.
 */
package app.quavilio

import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal class ConnectAction(
    private val model: PairingViewModel,
    private val draft: PairDraft,
    private val input: String,
) {
    suspend operator fun invoke() {
        // Sets the pairing flag and clears any earlier error before the network call, so the UI
        // can show progress without a stale message.
        model.stateFlow.update { state ->
            state.copy(
                pair = state.pair.copy(pairing = true, error = null),
            )
        }

        // Draft and model values are copied into locals here, so the IO block uses the values as
        // they were when this call started.
        val host = draft.host
        val client = model.pairer
        val port = draft.port
        val pin = draft.pin
        val deviceId = model.deviceId
        val deviceName = model.deviceName
        // The blocking pair() call runs on Dispatchers.IO; input goes in as the fingerprint
        // argument.
        val result = withContext(Dispatchers.IO) {
            PairingCall(
                host = host,
                port = port,
                api = client,
                fingerprint = input,
                pin = pin,
                deviceId = deviceId,
                deviceName = deviceName,
            ).pair()
        }
        when (result) {
            is Success -> {
                // The saved fingerprint is the uppercased input, not a value from the result, and
                // verifiedAt is the model clock now, while pairedAt comes from the result.
                val fingerprint = input.uppercase()
                val confirmedAt = model.clock()
                val pairing =
                    QuavilioPairing(
                        host = result.pairing.host,
                        port = result.pairing.port,
                        token = result.pairing.token,
                        fingerprint = fingerprint,
                        locationId = result.pairing.locationId,
                        pairedAt = result.pairing.pairedAt,
                        verifiedAt = confirmedAt,
                    )
                // The pairing is persisted before the in-memory selection and active job are
                // switched to it.
                model.store.savePairing(pairing)
                model.pendingSelection = pairing
                model.activeJob = model.apiFor(pairing)
                // Replacing the draft with a default PairDraft clears the form once a host is
                // paired.
                model.stateFlow.update {
                    it.copy(
                        pairedHost = pairing.host,
                        pair = PairDraft(),
                    )
                }
                // Called only after the state flow already carries the new pairedHost.
                model.resumePairing()
            }

            is FingerprintChanged -> {
                // The presented fingerprint, or null if none came back, is shown uppercased and
                // unconfirmed, so the user must confirm it again; the PIN is kept.
                model.stateFlow.update { state ->
                    state.copy(
                        pair = state.pair.copy(
                            fingerprint = result.presented?.uppercase(Locale.ROOT),
                            fingerprintConfirmed = false,
                            pairing = false,
                            error = PinErrorCode.FP_CHANGED,
                        ),
                    )
                }
            }

            is EchoMismatch -> {
                // Clears both the PIN and the fingerprint, and the error depends on tokenLeft:
                // true gives FP_ECHO_LEFT, false gives FP_ECHO_ABANDONED.
                model.stateFlow.update { state ->
                    state.copy(
                        pair = state.pair.copy(
                            pin = "",
                            fingerprint = null,
                            fingerprintConfirmed = false,
                            pairing = false,
                            error = if (result.tokenLeft) PinErrorCode.FP_ECHO_LEFT else PinErrorCode.FP_ECHO_ABANDONED,
                        ),
                    )
                }
            }

            // A wrong PIN keeps the entered PIN and fingerprint so the user can correct it.
            PairingBadPin -> {
                model.stateFlow.update { state ->
                    state.copy(pair = state.pair.copy(pairing = false, error = PinErrorCode.BAD_PIN))
                }
            }

            PairingRateLimited -> {
                model.stateFlow.update { state ->
                    state.copy(pair = state.pair.copy(pairing = false, error = PinErrorCode.RATE_LIMITED))
                }
            }

            PairingNoTls -> {
                model.stateFlow.update { state ->
                    state.copy(pair = state.pair.copy(pairing = false, error = PinErrorCode.NO_TLS))
                }
            }

            is PairingFailed -> {
                // Only this branch also copies the result's detail text into errorDetail.
                model.stateFlow.update { state ->
                    state.copy(
                        pair = state.pair.copy(
                            pairing = false,
                            error = PinErrorCode.FAILED,
                            errorDetail = result.detail,
                        ),
                    )
                }
            }

            else -> Unit
        }
    }
}
