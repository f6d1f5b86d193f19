package app.quavilio

import kotlinx.coroutines.flow.update

// Forgets the saved pairing and resets the screen state, keeping only the write-off list.
class ClearSessionAction(private val viewModel: PairingViewModel) {

    suspend fun run() {
        // Saving null drops the stored pairing as well as the in-memory one.
        viewModel.store.savePairing(null)
        viewModel.activeJob = null
        viewModel.pendingSelection = null
        viewModel.currentSession = null
        // The state is rebuilt from defaults, and only the write-off lines carry over.
        viewModel.stateFlow.update { s ->
            QuavilioUiState(bridge = NotPaired(null), writeoff = s.writeoff)
        }
    }
}
