/*
 * Holds the pairing state and the callbacks that pairing needs, and links them to published
 * certificate changes. pairingAttempt writes through the mutable state flow while readers use
 * stateFlow. Certificate changes arrive from AiSpec.changes through a watcher started in init,
 * which hands them to onCertChange. Only changes that matchesHost ties to the current host are
 * recorded.
 */
package app.pairing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import print.HOST_OF

class PairingController(scope: CoroutineScope, hostProvider: () -> Any?, pinProvider: (Any?) -> Any?, settings: suspend (String, Int, String, String) -> PinResult) {
    val hostProvider: () -> Any? = hostProvider

    val pinProvider: (Any?) -> Any? = pinProvider

    val settings: suspend (String, Int, String, String) -> PinResult = settings

    val hostOf: (Any) -> String? = HOST_OF

    val submitFunction: suspend (String, Int) -> ActionStore = PROBE_PAIR

    val changesFlow: StateFlow<PinnedCertChange?>

    val scope: CoroutineScope = scope

    val clearAction: () -> Unit = AiSpec::clear

    val state: MutableStateFlow<LanPairState> = MutableStateFlow(LanPairState())
    val stateFlow: StateFlow<LanPairState> = state.asStateFlow()

    /**
     * Runs after the property initializers above, so state already exists if the watcher calls
     * back into this controller.
     */
    init {
        changesFlow = AiSpec.changes
        scope.launchCertChangeWatcher(this)
    }

    fun matchesHost(change: PinnedCertChange): Boolean {
        // A null host, or a host that hostOf maps to null, gives false, and so does a null or
        // false match result.
        return this.hostProvider.invoke()?.let { this.hostOf.invoke(it) }?.let {
            Ta.t_2.j(
                change.pinned,
                it,
            )
        } == true
    }

    val certChange: StateFlow<PinnedCertChange?> get() = changesFlow

    /** Records a certificate change of this controller's bridge in the pairing state. */
    fun onCertChange(change: PinnedCertChange?) {
        if (change != null && matchesHost(change)) state.update { it.copy(certChanged = change) }
    }

    suspend fun submitPairing(host: String, port: Int, pin: String, fingerprint: String): PinResult =
        settings(host, port, pin, fingerprint)

    fun shouldRepin(change: PinnedCertChange): Boolean = matchesHost(change)

    fun onPaired(pair: Any?) {
        pinProvider(pair)
    }

    fun onRepinned() = clearAction()
}
