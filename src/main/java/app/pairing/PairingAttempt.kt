/*
 * Runs one pairing probe and folds its outcome into the controller's state flow. It first marks
 * the state busy and clears any earlier error or confirmation. It then calls the controller's
 * submit function and maps each result type to either a Pending confirmation or an
 * AuthFailureReason, clearing busy in each branch.
 */
package app.pairing

import kotlinx.coroutines.flow.update

suspend fun pairingAttempt(controller: PairingController, host: String, port: Int, pin: String) {
    controller.state.update { state: LanPairState -> state.copy(busy = true, error = null, confirm = null) }
    // A submission that throws is reported as NoSecure carrying the failure's message.
    val submit: ActionStore = runCatching { controller.submitFunction(host, port) }
        .getOrElse { error: Throwable -> NoSecure(error.message ?: "") }
    // Tls yields a Pending with the fingerprint uppercased, so "ab12" becomes "AB12"; no branch
    // touches certChanged, so an earlier certificate change stays recorded.
    when (submit) {
        is Tls -> controller.state.update { state: LanPairState ->
            state.copy(
                busy = false,
                confirm = Pending(
                    host,
                    port,
                    pin,
                    submit.fingerprint.uppercase(),
                ),
            )
        }
        is NoSecure -> controller.state.update { state: LanPairState ->
            state.copy(
                busy = false,
                error = AuthFailureReason.NO_SECURE,
            )
        }
        Product -> controller.state.update { state: LanPairState ->
            state.copy(
                busy = false,
                error = AuthFailureReason.OLD_BRIDGE,
            )
        }
        is Unreachable -> controller.state.update { state: LanPairState ->
            state.copy(
                busy = false,
                error = AuthFailureReason.UNREACHABLE,
            )
        }
    }
}
