/*
 * Handles one scan event on the load screen: it parses the event with the session's options, then
 * updates the shared status, code list and selection states and reports a scan status through the
 * session's side effect.
 */
package app.marking

import androidx.compose.runtime.MutableState
import app.draw.ScanEvent
import app.marking2.MarkingStrings
import app.scan.ScanStatus
import app.obveren.SessionState
import app.warehouse.ModuleStrings
import barcode.gs1.ElementType

class LoadFlowCollector(
    private val viewModel: SessionState,
    private val repository: MarkingSync,
    private val loader: MarkingStrings,
    private val handler: ModuleStrings,
    private val statusState: MutableState<Pair<String, Boolean>?>,
    private val codesState: MutableState<List<String>>,
    private val selectedState: MutableState<String?>,
) {
    suspend operator fun invoke(scan: ScanEvent) {
        // Events that fail to parse are dropped with no status change.
        val ev = scan.parse(viewModel.parseOptions()) ?: return
        val code = ev.code
        when (ev.kind) {
            ElementType.SSCC -> {
                val sscc = ev.sscc ?: code
                // A box lookup yields either box data or an error reason; a missing reason shows
                // as an empty flagged message.
                val (box, errorReason) = repository.lookupMessage(sscc)
                if (box == null) {
                    viewModel.sideEffect(ScanStatus.BLOCKED)
                    statusState.value = (errorReason ?: "") to true
                } else {
                    // A found box replaces the list with its codes and clears any single
                    // selection; a marking code does the reverse below.
                    codesState.value = box.codes.map { c -> c.cis }
                    selectedState.value = null
                    viewModel.sideEffect(ScanStatus.OK)
                    statusState.value = null
                }
            }
            ElementType.MARKING -> {
                selectedState.value = code
                codesState.value = emptyList()
                val incomplete = ev.incomplete == true
                viewModel.sideEffect(if (incomplete) ScanStatus.MARKING_INCOMPLETE else ScanStatus.OK)
                statusState.value = if (incomplete) loader.vIncomplete to true else null
            }
            else -> {
                viewModel.sideEffect(ScanStatus.BLOCKED)
                statusState.value = handler.invalid to true
            }
        }
    }
}
