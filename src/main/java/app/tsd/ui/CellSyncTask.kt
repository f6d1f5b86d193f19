/*
 * Acts as a no-argument click handler that carries everything one of two background jobs needs.
 * Each constructor fixes mode and fills only its own group of fields, setting the other group to
 * null. The first constructor gives mode 0, and invoke then launches loadCellsCoroutine in the
 * stored scope. The second constructor gives mode 1, and invoke then reads the current reason,
 * raises the loading flag and builds a StatusResolver inside a coroutine. The shared MutableState
 * fields are passed straight through, so results and flags appear in the caller's Compose state.
 */
package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.i18n.Messages
import app.i18n2.MessageBundle
import app.receiving.InvoiceRecognitionApi
import app.receiving.SessionDraft
import app.receiving.StatusResolver
import app.obveren.SessionState
import app.tsd.CellStatus
import app.tsd.store.ReasonInfo
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Holds the captures of two click handlers; [mode] picks which one runs. */
internal class CellSyncTask : () -> Unit {
    /**
     * 0 from the cell-loading constructor, 1 from the invoice constructor; invoke treats any value
     * other than 0 as the invoice branch.
     */
    private val mode: Int
    private val scope: CoroutineScope
    private val stateFlow: MutableState<ReasonInfo?>
    private val loadingFlow: MutableState<Boolean>
    private val onError: MutableState<Boolean>
    private val sessionStateFlow: MutableState<SessionState?>
    /**
     * In mode 1 this holds the resultLauncher argument and is handed back to StatusResolver under
     * that name.
     */
    private val sessionState: SessionState
    private val moduleStrings: ModuleStrings

    // Used by mode 0 only.
    private val cellStatus: CellStatus?
    private val controller: CellsController?
    private val messages: Messages?
    private val sessionId: String?

    // Used by mode 1 only.
    private val messageBundle: MessageBundle?
    private val invoiceRecognitionApi: InvoiceRecognitionApi?
    private val sessionDraft: SessionDraft?
    private val onStatusResolved: MutableState<List<InvoiceDraft>>?

    constructor(
        scope: CoroutineScope, status: CellStatus, repo: CellsController, state: SessionState,
        m: Messages, sessionId: String?, moduleStrings: ModuleStrings,
        stateFlow: MutableState<ReasonInfo?>,
        loadingFlow: MutableState<Boolean>,
        onError: MutableState<Boolean>,
        sessionStateFlow: MutableState<SessionState?>,
    ) {
        // The mode-1 fields are nulled below, so the !! casts in invoke hold only for the branch
        // that matches this constructor.
        mode = 0
        this.scope = scope
        cellStatus = status
        controller = repo
        sessionState = state
        messages = m
        this.sessionId = sessionId
        this.moduleStrings = moduleStrings
        this.stateFlow = stateFlow
        this.loadingFlow = loadingFlow
        this.onError = onError
        this.sessionStateFlow = sessionStateFlow
        messageBundle = null
        invoiceRecognitionApi = null
        sessionDraft = null
        onStatusResolved = null
    }

    constructor(
        scope: CoroutineScope,
        stateFlow: MutableState<ReasonInfo?>,
        loadingFlow: MutableState<Boolean>,
        messageBundle: MessageBundle,
        invoiceRecognitionApi: InvoiceRecognitionApi,
        sessionDraft: SessionDraft,
        moduleStrings: ModuleStrings,
        sessionStateFlow: MutableState<SessionState?>,
        resultLauncher: SessionState,
        onStatusResolved: MutableState<List<InvoiceDraft>>,
        onError: MutableState<Boolean>,
    ) {
        // The mode-0 fields cellStatus, controller, messages and sessionId are nulled at the end
        // of this constructor.
        mode = 1
        this.scope = scope
        this.stateFlow = stateFlow
        this.loadingFlow = loadingFlow
        this.messageBundle = messageBundle
        this.invoiceRecognitionApi = invoiceRecognitionApi
        this.sessionDraft = sessionDraft
        this.moduleStrings = moduleStrings
        this.sessionStateFlow = sessionStateFlow
        sessionState = resultLauncher
        this.onStatusResolved = onStatusResolved
        this.onError = onError
        cellStatus = null
        controller = null
        messages = null
        sessionId = null
    }

    /**
     * Returns at once in both modes; the real work runs later in scope's coroutine.
     */
    override fun invoke() {
        when (mode) {
            0 -> {
                scope.launch {
                    // Every captured value is forwarded unchanged, including scope itself as an
                    // argument.
                    loadCellsCoroutine(
                        cellStatus!!, controller!!, sessionState, messages!!, scope, sessionId, moduleStrings,
                        stateFlow, loadingFlow, onError, sessionStateFlow
                    )
                }
            }
            else -> {
                // A null reason ends the call early, so no loading flag is set and nothing is
                // launched.
                val state = stateFlow.value ?: return
                // This is set synchronously, before the coroutine starts, so the loading state is
                // already true when the handler returns; StatusResolver also receives loadingFlow.
                loadingFlow.value = true
                scope.launch {
                    // The constructed StatusResolver is not stored, so only its construction has
                    // any effect here.
                    StatusResolver(
                        state = state,
                        messageBundle = messageBundle!!,
                        invoiceRecognitionApi = invoiceRecognitionApi!!,
                        sessionDraft = sessionDraft!!,
                        moduleStrings = moduleStrings,
                        sessionStateFlow = sessionStateFlow,
                        resultLauncher = sessionState,
                        loadingFlow = loadingFlow,
                        onStatusResolved = onStatusResolved!!,
                        onError = onError
                    )
                }
            }
        }
    }
}
