package app.pairing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Forwards every certificate-change update to [controller] for as long as the scope lives. */
internal fun CoroutineScope.launchCertChangeWatcher(controller: PairingController) = launch {
    controller.certChange.collect { change -> controller.onCertChange(change) }
}

/**
 * Submits [pending] to the bridge and folds the outcome into the controller's
 * pairing state.
 */
internal fun CoroutineScope.launchPairingConfirm(controller: PairingController, pending: Pending) = launch {
    // pending is cleared up front, so only a certificate change puts it back; the other outcomes
    // leave it null.
    controller.state.update { it.copy(busy = true, confirm = null, error = null) }
    val outcome = runCatching {
        controller.submitPairing(pending.host, pending.port, pending.pin, pending.fingerprint)
    }
    val result = outcome.getOrElse { e ->
        val certChanged = e.findCertChanged()
        if (certChanged != null) {
            FingerprintChanged(certChanged.presented)
        } else {
            Failed(e.message ?: "")
        }
    }
    when (result) {
        is Success -> {
            val change = controller.certChange.value
            // Evaluated before onPaired and before the state is replaced, while certChanged is
            // still readable.
            val repinned = controller.state.value.certChanged != null ||
                (change != null && controller.shouldRepin(change))
            controller.onPaired(result.pair)
            if (repinned) {
                controller.onRepinned()
            }
            controller.state.value = LanPairState()
        }
        is FingerprintChanged -> controller.state.update {
            it.copy(
                busy = false,
                confirm = pending.copy(fingerprint = result.presented.uppercase()),
                error = AuthFailureReason.FP_CHANGED,
            )
        }
        is EchoMismatch -> controller.state.update {
            it.copy(
                busy = false,
                confirm = null,
                error = if (result.tokenLeft) AuthFailureReason.FP_ECHO_LEFT else AuthFailureReason.FP_ECHO_ABANDONED,
            )
        }
        PinInvalid -> controller.state.update {
            it.copy(busy = false, error = AuthFailureReason.INVALID_PIN)
        }
        PinRateLimited -> controller.state.update {
            it.copy(busy = false, error = AuthFailureReason.RATE_LIMITED)
        }
        is Failed -> controller.state.update {
            it.copy(busy = false, error = AuthFailureReason.NETWORK)
        }
    }
}

/** Looks for a [CertChangedException] in this throwable, its suppressed ones and
 *  its causes, at most 10 levels deep. */
private fun Throwable.findCertChanged(): CertChangedException? {
    var current: Throwable? = this
    var depth = 0
    // The cap of 10 ends cyclic cause chains; suppressed exceptions are checked one level only,
    // not their causes.
    while (current != null && depth < 10) {
        if (current is CertChangedException) return current
        val suppressed = current.suppressed.firstOrNull { it is CertChangedException }
        if (suppressed != null) return suppressed as CertChangedException
        current = current.cause
        depth++
    }
    return null
}
