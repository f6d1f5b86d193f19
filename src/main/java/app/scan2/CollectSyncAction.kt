/*
 * Adapts the lookup to a suspend scan-event handler: each call forwards the event and the seven
 * captured values to fetchLookup, so one instance serves wherever a suspend (ScanEvent) -> Unit is
 * expected.
 */
package app.scan2

import androidx.compose.runtime.MutableState
import app.draw.ScanEvent
import app.signature.PickSignature
import app.strings.StringBundle
import app.warehouse.ModuleStrings

/**
 * Passes each scan event to [fetchLookup] together with the captured state.
 */
class CollectSyncAction(
    private val signature: PickSignature,
    private val moduleStrings: ModuleStrings,
    private val strings: StringBundle,
    private val counter: MutableState<Int>,
    private val stock: MutableState<Stock?>,
    private val holder: ComposeHolder,
    private val request: MutableState<CashMachineRequest?>,
) : suspend (ScanEvent) -> Unit {
    override suspend fun invoke(ev: ScanEvent) {
        // Suspends until fetchLookup returns; any exception it throws reaches the caller.
        fetchLookup(signature, moduleStrings, strings, counter, stock, holder, request, ev)
    }
}
