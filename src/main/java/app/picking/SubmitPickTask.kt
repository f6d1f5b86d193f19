/*
 * Forwards a scan event to handleScanResult, together with the session, view model, strings,
 * settings, message set and three mutable states it was built with. The arguments are passed in
 * constructor order, with the event last.
 */
package app.picking

import androidx.compose.runtime.MutableState
import app.camera.handleScanResult
import app.draw.ScanEvent
import app.obveren.SessionState
import app.picking2.MessageSet
import app.tsd.TsdSettings
import app.warehouse.ModuleStrings

class SubmitPickTask(
    private val api: SessionState,
    private val viewModel: InvoiceActions,
    private val repository: ModuleStrings,
    private val flagFlow: MutableState<Any?>,
    private val mapper: TsdSettings?,
    private val lockFlow: MutableState<Any?>,
    private val storage: MessageSet,
    private val dirtyFlow: MutableState<Any?>,
) {
    suspend fun run(input: ScanEvent) {
        handleScanResult(api, viewModel, repository, flagFlow, mapper, lockFlow, storage, dirtyFlow, input)
    }
}
