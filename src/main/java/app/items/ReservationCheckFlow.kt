/*
 * Sends one print through the service with the current party size, then stores a localized message
 * paired with an error flag in resultState, so the UI can show success or failure once the suspend
 * call returns.
 */
package app.items

import androidx.compose.runtime.MutableState
import app.printer.locale.PrinterStrings
import app.print.model.PrintRequest
import print.PrintService
import app.queue.PrintSink
import app.print.model.PrintTask

/** Runs the print and stores the resulting message with an error flag. */
suspend fun ReservationCheckFlow(
    service: PrintService,
    partySizeText: String,
    reservationType: PrintTask,
    config: PrintRequest,
    repository: PrintSink,
    strings: PrinterStrings,
    partySizeState: MutableState<Int>,
    resultState: MutableState<Pair<String, Boolean>?>
) {
    val result = service.print(
        partySizeText,
        reservationType,
        config,
        partySizeState.value,
        repository
    )
    // Only a null result counts as failure.
    resultState.value = if (result != null) {
        Pair(strings.printDoneText, false)
    } else {
        Pair(strings.printErrorText, true)
    }
}
