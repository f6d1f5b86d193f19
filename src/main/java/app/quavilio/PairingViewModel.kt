package app.quavilio

import app.core.toCallResult
import app.scan.ScanStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

// ── Screen-scoped view-model: pairing + data-loading state ───────────────────

class PairingViewModel(
    val store: QuavilioStore,
    internal val apiFor: ApiFactory,
    internal val pairer: app.bridge.AccountStore,
    val deviceId: String,
    val deviceName: String,
    val scope: CoroutineScope,
    internal val discover: suspend () -> List<FoundDevice>,
    internal val probe: suspend (host: String, port: Int) -> String?,
    internal val feedback: (ScanStatus) -> Unit,
) {
    val clock: () -> Long = { System.currentTimeMillis() }

    internal var activeJob: ApiProvider? = null
    // Host and port of the device picked for pairing.
    internal var pendingSelection: QuavilioPairing? = null

    internal val stateFlow = MutableStateFlow(QuavilioUiState())
    val publicState: StateFlow<QuavilioUiState> = stateFlow

    internal val rescanMutex = Mutex()
    internal val mutex get() = rescanMutex
    // The waybill currently open.
    internal var currentSession: WaybillTracker? = null


    internal fun applyPairingResult(r: QuavilioProblem) {
        when (r.kind) {
            // A changed certificate returns to pairing with the detail as the fingerprint to
            // confirm. An empty detail becomes null, so no fingerprint is shown.
            PairingFailure.CERT_CHANGED -> selectDevice(r, r.detail.ifEmpty { null })
            else -> stateFlow.update {
                // NOT_PAIRED maps to NotPaired, and every other kind maps to Problem.
                it.copy(bridge = (if (r.kind == PairingFailure.NOT_PAIRED) {
                    NotPaired(r)
                } else {
                    Problem(r)
                }))
            }
        }
    }

    fun resumePairing() {
        // Without an active API this does nothing.
        val api = activeJob ?: return
        scope.launch { checkStatus(this@PairingViewModel, api as QuavilioGrantClient) }
    }

    fun clearSelection() {
        currentSession = null
        // Closing the waybill also clears its send outcome and scan note.
        stateFlow.update { it.copy(open = null, sendResult = null, scanNote = null) }
    }

    /**
     * This needs both an API and an open waybill, and it is ignored while a send is running.
     */
    fun sendWaybill(force: Boolean) {
        val api = activeJob ?: return
        val session = currentSession ?: return
        if (stateFlow.value.sending) return
        scope.launch { sendAct(session, force, api) }
    }

    fun sendWriteoff() {
        val api = activeJob ?: return
        val lines = stateFlow.value.writeoff
        // An empty write-off list is never sent. The list read here is the one passed to the job.
        if (lines.isNotEmpty() && !stateFlow.value.sending) {
            scope.launch { sendWriteOffs(api, lines) }
        }
    }

    // ── Pairing ───────────────────────────────────────────────────────────────────

    fun resetState() = stateFlow.update { it.copy(sendResult = null) }

    /**
     * Switching tabs clears the scan note.
     */
    fun selectTab(tab: WaybillType) =
        stateFlow.update { it.copy(tab = tab, scanNote = null) }

    // Returns to the pairing step with the reported problem, keeping the known host and port.
    fun selectDevice(r: QuavilioProblem, fingerprint: String?) {
        // Saved host and port take priority over the form's values. With activeJob and
        // currentSession cleared, sending and resuming become no-ops until pairing succeeds again.
        val saved = pendingSelection
        activeJob = null
        currentSession = null
        stateFlow.update {
            it.copy(
                bridge = NotPaired(r),
                pair = PairDraft(
                    host = saved?.host ?: it.pair.host,
                    port = saved?.port ?: it.pair.port,
                    fingerprint = fingerprint?.uppercase(),
                ),
                open = null,
            )
        }
    }

    // Marks the shown fingerprint as accepted or rejected by the user.
    fun confirmFingerprint(confirmed: Boolean) {
        stateFlow.update {
            val pair = it.pair
            // With no fingerprint shown, the call changes nothing. Rejecting sets FP_MISMATCH, and
            // accepting clears any error.
            if (pair.fingerprint != null) {
                it.copy(
                    pair = pair.copy(
                        fingerprintConfirmed = confirmed,
                        error = if (confirmed) null else PinErrorCode.FP_MISMATCH,
                    )
                )
            } else {
                it
            }
        }
    }

    // Problem kinds that are reported on the pairing status.
    internal companion object {
        val UNRECOVERABLE_ERRORS = setOf(
            PairingFailure.UNREACHABLE, PairingFailure.NOT_PAIRED, PairingFailure.NO_DEVICE,
            PairingFailure.OLD_BRIDGE, PairingFailure.REPAIR, PairingFailure.UNLINKED,
            PairingFailure.WRONG_OWNER, PairingFailure.CERT_CHANGED,
        )
    }

    // Maps a failed result to a pairing problem, or null when it is not one of those kinds.
    internal fun ApiResult.rejectedDevice(): QuavilioProblem? =
        toCallResult(this)?.takeIf { it.kind in UNRECOVERABLE_ERRORS }

    // ── Certificate check ─────────────────────────────────────────────────────────

    fun checkCertificate() {
        val p = stateFlow.value.pair
        // Without a host no check starts. The job checks this snapshot of the form, so later edits
        // do not affect it.
        if (p.host.isEmpty()) return
        scope.launch { VerifyAction(this@PairingViewModel, p)() }
    }

    // ── What the screen starts ───────────────────────────────────────────────────

    /** Reads the saved pairing and asks the bridge for the UTM's state; without a pairing the screen offers pairing. */
    fun checkBridge() {
        scope.launch {
            val saved = pendingSelection ?: store.loadPairing()
            if (saved == null) {
                stateFlow.update { it.copy(bridge = NotPaired(null)) }
                return@launch
            }
            pendingSelection = saved
            activeJob = activeJob ?: apiFor(saved)
            stateFlow.update { it.copy(pairedHost = saved.host, writeoff = store.loadWriteOffs()) }
            resumePairing()
        }
    }

    fun discover() {
        scope.launch { searchDevices() }
    }

    fun setHost(host: String) = stateFlow.update { it.copy(pair = it.pair.copy(host = host.trim(), fingerprint = null, fingerprintConfirmed = false)) }

    fun setPin(pin: String) = stateFlow.update { it.copy(pair = it.pair.copy(pin = pin)) }

    /** The pair button (ActionReference index 9): reads the bridge code first, then asks for it to be confirmed, then pairs. */
    fun pair() {
        val draft = stateFlow.value.pair
        if (draft.host.isEmpty() || draft.pin.isEmpty() || draft.pairing) return
        val fingerprint = draft.fingerprint
        if (fingerprint == null) {
            checkCertificate()
            return
        }
        if (!draft.fingerprintConfirmed) {
            // An earlier mismatch stays as it is.
            stateFlow.update { it.copy(pair = it.pair.copy(error = if (it.pair.error == PinErrorCode.FP_MISMATCH) PinErrorCode.FP_MISMATCH else PinErrorCode.FP_UNCONFIRMED)) }
            return
        }
        scope.launch { ConnectAction(this@PairingViewModel, draft, fingerprint)() }
    }

    fun unpair() {
        scope.launch { ClearSessionAction(this@PairingViewModel).run() }
    }

    fun readWaybills() {
        val api = activeJob ?: return
        scope.launch { syncWaybills(api) }
    }

    fun openWaybill(waybill: QuavilioWaybill) {
        scope.launch { cacheLoad(waybill) }
    }

    /** Sends the act of the open waybill: as reconciled, or rejecting the whole waybill. */
    fun sendAct(reject: Boolean) = sendWaybill(reject)

    fun writeOff() = sendWriteoff()

    /** Loads the UTM stock (rests), to choose the batch of a bottle whose mark has none. */
    fun loadRests() {
        val api = activeJob ?: return
        scope.launch { RestsRefreshAction(this@PairingViewModel, api)() }
    }

    /** Lists the bottle waiting for its batch against the rest chosen from the UTM stock. */
    fun selectRest(rest: QuavilioRest) {
        val mark = stateFlow.value.pendingMark ?: return
        scope.launch { SubmitAction(this@PairingViewModel, mark, rest)() }
    }

    /** Asks QUAVILIO's answer to the document last sent. */
    fun checkReceipt() {
        val api = activeJob as? QuavilioGrantClient ?: return
        val sent = stateFlow.value.sendResult as? SentResult ?: return
        scope.launch { docStatus(api, sent.result, this@PairingViewModel) }
    }
}
