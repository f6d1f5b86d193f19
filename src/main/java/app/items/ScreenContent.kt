/*
 * Builds the print screen's lazy list as one extension lambda, so every row reads the same
 * service, session and mutable field holders passed in here. Items always come in a fixed order:
 * header, source sections, controls, settings, history header, rows and footer. History rows are
 * sorted by creation time and keyed by record id, so each row keeps its identity when the list
 * changes.
 */
package app.items

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.sync3.ItemFieldSelector
import app.history.PrintRecord
import app.printer.locale.PrinterStrings
import app.queue.PrintSink
import app.obveren.SessionState
import app.tasks.PrintRequest
import app.tasks.PrintTask
import kotlinx.coroutines.CoroutineScope
import print.PrintService
import print.PrintTarget

/** The print screen's list: route header, the source's sections (the device card only for `DEVICE`),
 * task controls, job settings, and the sorted history rows. */
internal fun ScreenContent(
    source: PrintTarget,
    strings: PrinterStrings,
    expanded: Boolean,
    title: String,
    service: PrintService,
    deviceState: MutableState<Boolean>,
    session: SessionState,
    task: PrintTask,
    request: PrintRequest,
    selector: ItemFieldSelector,
    firstField: MutableState<String>,
    secondField: MutableState<String>,
    thirdField: MutableState<String>,
    fourthField: MutableState<String>,
    sink: PrintSink,
    scope: CoroutineScope,
    settingsFlag: MutableState<Boolean>,
    pendingTask: PrintTask,
    historyState: MutableState<List<PrintRecord>>,
): LazyListScope.() -> Unit = {
    item { RouteHeader(strings, title, source, service, expanded) }
    if (source == PrintTarget.DEVICE) {
        // The device card and TaskControls below get the same deviceState holder, so both see one
        // shared flag.
        item { DeviceStatusCard(service, strings, deviceState) }
        // Kind 0 makes ItemContent show the Bluetooth panel.
        item(content = ItemContent(service, strings, session, 0))
    } else {
        // Any nonzero kind, here 1, makes ItemContent show the PC bridge details instead.
        item(content = ItemContent(service, strings, session, 1))
    }
    item { TaskControls(strings, service, task, request, selector, deviceState) }
    item {
        // The settings card receives the current and pending tasks, the four field holders,
        // settingsFlag and the same source that chose the sections above.
        JobSettingsCard(
            task, pendingTask, request, sink, scope,
            firstField, secondField, thirdField, fourthField, settingsFlag,
            strings, session, source, service,
        )
    }
    item { HistoryHeader(strings, historyState) }
    items(historyState.value.sortedBy { it.createdAt }, key = { it.id }) { record ->
        HistoryRow(record, service, strings, session)
    }
    item { HistoryFooter() }
}
