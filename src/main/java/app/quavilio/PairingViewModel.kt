package app.quavilio

import app.common.toCallResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

// ── Screen-scoped view-model: pairing + data-loading state ───────────────────

class PairingViewModel(
    val store: QuavilioStore,
    private val apiFor: ApiFactory,
    private val pairer: Pairer,
    val deviceId: String,
    val deviceName: String,
    val scope: CoroutineScope,
    private val discover: suspend () -> List<FoundDevice>,
    private val probe: (host: String, port: Int, pin: String?) -> ProbeResult,
    private val feedback: (StatusFeedbackParams) -> StatusFeedback,
) {
    val clock: () -> Long = { System.currentTimeMillis() }

    internal var activeJob: ApiProvider? = null
    // Host and port of the device picked for pairing.
    internal var pendingSelection: QuavilioPairing? = null

    internal val stateFlow = MutableStateFlow(QuavilioUiState())
    val publicState: StateFlow<QuavilioUiState> = stateFlow

    internal val rescanMutex = Mutex()
    // The waybill currently open.
    internal var currentSession: WaybillTracker? = null


    private fun applyPairingResult(r: QuavilioProblem) {
        when (r.kind) {
            // A changed certificate returns to pairing with the detail as the fingerprint to
            // confirm. An empty detail becomes null, so no fingerprint is shown.
            ProblemKind.CERT_CHANGED -> selectDevice(r, r.detail.ifEmpty { null })
            else -> stateFlow.update {
                // NOT_PAIRED maps to NotPaired, and every other kind maps to Problem.
                it.copy(bridge = (if (r.kind == ProblemKind.NOT_PAIRED) {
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
        scope.launch { CodeState(api).run(this@PairingViewModel) }
    }

    fun clearSelection() {
        currentSession = null
        // Closing the waybill also clears its send outcome and scan note.
        stateFlow.update { it.copy(openWaybill = null, sendResult = null, sendError = null, scanNote = null) }
    }

    /**
     * This needs both an API and an open waybill, and it is ignored while a send is running.
     */
    fun sendWaybill(force: Boolean) {
        val api = activeJob ?: return
        val session = currentSession ?: return
        if (stateFlow.value.sending) return
        scope.launch { SendWaybillJob(this@PairingViewModel, session, force, api).run() }
    }

    fun sendWriteoff() {
        val api = activeJob ?: return
        val lines = stateFlow.value.writeoff
        // An empty write-off list is never sent. The list read here is the one passed to the job.
        if (lines.isNotEmpty() && !stateFlow.value.sending) {
            scope.launch { SendWriteoffJob(this@PairingViewModel, api, lines).run() }
        }
    }

    // ── Pairing ───────────────────────────────────────────────────────────────────

    fun resetState() = stateFlow.update { it.copy(sendResult = null, sendError = null, sendNote = null) }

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
                pair = PairForm(
                    host = saved?.host ?: it.pair.host,
                    port = saved?.port ?: it.pair.port,
                    fingerprint = fingerprint?.uppercase(),
                ),
                openWaybill = null,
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
                        error = if (confirmed) null else PairError.FP_MISMATCH,
                    )
                )
            } else {
                it
            }
        }
    }

    // Problem kinds that are reported on the pairing status.
    private companion object {
        val UNRECOVERABLE_ERRORS = setOf(
            ProblemKind.UNREACHABLE, ProblemKind.NOT_PAIRED, ProblemKind.NO_DEVICE,
            ProblemKind.OLD_BRIDGE, ProblemKind.REPAIR, ProblemKind.UNLINKED,
            ProblemKind.WRONG_OWNER, ProblemKind.CERT_CHANGED,
        )
    }

    // Maps a failed result to a pairing problem, or null when it is not one of those kinds.
    private fun ApiResult.rejectedDevice(): QuavilioProblem? =
        toCallResult(this)?.takeIf { it.kind in UNRECOVERABLE_ERRORS }

    // ── Certificate check ─────────────────────────────────────────────────────────

    fun checkCertificate() {
        val p = stateFlow.value.pair
        // Without a host no check starts. The job checks this snapshot of the form, so later edits
        // do not affect it.
        if (p.host.isEmpty()) return
        scope.launch { FingerprintCheckJob(this@PairingViewModel, p).run() }
    }
}
