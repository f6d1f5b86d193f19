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
internal fun CoroutineScope.launchPairingConfirm(controller: PairingController, pending: PendingPair) = launch {
    // pending is cleared up front, so only a certificate change puts it back; the other outcomes
    // leave it null.
    controller.state.update { it.copy(busy = true, pending = null, error = null) }
    val outcome = runCatching {
        controller.submitPairing(pending.host, pending.port, pending.pin, pending.fingerprint)
    }
    val result = outcome.getOrElse { e ->
        val certChanged = e.findCertChanged()
        if (certChanged != null) {
            PairResult.CertChanged(certChanged.presented)
        } else {
            PairResult.NetworkError(e.message ?: "")
        }
    }
    when (result) {
        is PairResult.Paired -> {
            val change = controller.certChange.value
            // Evaluated before onPaired and before the state is replaced, while previousPairing is
            // still readable.
            val repinned = controller.state.value.previousPairing != null ||
                (change != null && controller.shouldRepin(change))
            controller.onPaired(result.value)
            if (repinned) {
                controller.onRepinned()
            }
            controller.state.value = LanPairState()
        }
        is PairResult.CertChanged -> controller.state.update {
            it.copy(
                busy = false,
                pending = pending.copy(fingerprint = result.presented.uppercase()),
                error = LanPairError.FP_CHANGED,
            )
        }
        is PairResult.EchoFailed -> controller.state.update {
            it.copy(
                busy = false,
                pending = null,
                error = if (result.left) LanPairError.FP_ECHO_LEFT else LanPairError.FP_ECHO_ABANDONED,
            )
        }
        PairResult.InvalidPin -> controller.state.update {
            it.copy(busy = false, error = LanPairError.INVALID_PIN)
        }
        PairResult.RateLimited -> controller.state.update {
            it.copy(busy = false, error = LanPairError.RATE_LIMITED)
        }
        is PairResult.NetworkError -> controller.state.update {
            it.copy(busy = false, error = LanPairError.NETWORK)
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
