package app.quavilio

import app.draw.ScanEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** [FlowCollector] that routes each scanned code: to the open waybill when a session is active, else to the write-off tab. */
internal class PairingStateCollector(
    private val viewModel: PairingViewModel,
) : FlowCollector<ScanEvent> {

    override suspend fun emit(value: ScanEvent) {
        val raw = value.raw
        val session = viewModel.currentSession
        val state = viewModel.stateFlow.value
        val scope = viewModel.scope
        // An open waybill wins even on the write-off tab. A code matching neither branch is
        // dropped. Both checks use this one state snapshot.
        when {
            // A code scanned while a waybill is open goes to its verification.
            session != null && state.open != null ->
                scope.launch { viewModel.verdictJob(session, raw) }
            // On the write-off tab the code is added unless the bridge is not paired.
            state.tab == WaybillType.WRITEOFF && state.bridge !is NotPaired ->
                scope.launch { addItem(viewModel, raw) }
        }
    }
}
