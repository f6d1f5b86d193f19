package app.scanner

import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.barcode.ScanMode
import app.camera.showPickLine
import app.camera.showQrCode
import app.draw.ScanEvent
import app.obveren.SessionState
import app.picking.InvoiceActions
import app.picking.PickCursor
import app.picking.PickLine
import app.picking.PickView
import app.picking.pickLineActions
import app.picking2.MessageSet
import app.print.model.LabelLayout
import app.print.model.PaperKind
import app.print.model.PrintRequest
import app.print.model.PrintTask
import app.printer.locale.PrinterStrings
import app.queue.PrintSink
import app.scanner.i18n.ScannerStrings
import barcode.gs1.InputSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import print.LabelRenderer
import print.PrintService
import print.PrintSetup
import print.PrintTarget
import q0.content

/** The camera scanner for callers that pass the composer: each code read goes to [onScan] as a camera scan. */
object CameraScanner {
    fun show(
        strings: ScannerStrings,
        onScan: (ScanEvent) -> Unit,
        modifier: Modifier,
        mode: ScanMode,
        showModeSelector: Boolean,
        scanEnabled: Boolean,
        onSubmitMulti: ((List<String>) -> Unit)?,
        scanFilter: String?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) = composer.content {
        val read = { code: String -> onScan(ScanEvent(code, null, InputSource.CAMERA, System.currentTimeMillis())) }
        app.barcode.CameraScanner(strings, read, modifier, mode, showModeSelector, scanEnabled, onSubmitMulti ?: { it.forEach(read) }, scanFilter)
    }
}

/** The camera permission's answer: granted, or denied. */
class PermissionResult(private val granted: MutableState<Any?>, private val denied: MutableState<Any?>, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        granted.value = result == true
        denied.value = result != true
    }
}

/** rememberLauncherForActivityResult. */
object f7_2 {
    fun <I, O> a(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit, composer: Composer, changed: Int): ManagedActivityResultLauncher<I, O> =
        composer.content { rememberLauncherForActivityResult(contract, onResult) }
}

/** BackHandler. */
object g7_2 {
    fun a(enabled: Boolean, onBack: () -> Unit, composer: Composer, changed: Int, defaults: Int) =
        composer.content { BackHandler(enabled, onBack) }
}

/**
 * The places of the open list: each place's label as a QR code, with a print button when a printer or the PC
 * queue is set ([sink]); the label goes out on the warehouse paper of the saved setup.
 */
fun PickListContent(
    view: PickView,
    sink: PrintSink?,
    msgs: MessageSet,
    step: InvoiceActions,
    selection: MutableState<Any?>,
    service: PrintService?,
    context: SessionState,
    scope: CoroutineScope,
    printState: PrintSetup?,
    target: PrintTarget?,
    printerStrings: PrinterStrings,
): LazyListScope.() -> Unit = {
    items(view.list.places, key = { it.placeNo }) { place ->
        val label = view.list.placeLabel(place.placeNo)
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).testTag("tsd-pick-place-" + place.placeNo),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            showQrCode(label, Modifier.size(96.dp), currentComposer, 0)
            Column(Modifier.weight(1f)) {
                Text(MessageSet.format(msgs.placeFormat, "n" to place.placeNo))
                Text(place.label ?: label)
            }
            if (sink != null && service != null && printState != null) {
                OutlinedButton(onClick = {
                    selection.value = place.placeNo
                    val task = PrintTask(500, MessageSet.format(msgs.placeFormat, "n" to place.placeNo), null, null, label, null, label, label)
                    val request = PrintRequest(PaperKind.WAREHOUSE, printState.widthMm, printState.heightMm,
                        LabelLayout.formatFor(PaperKind.WAREHOUSE), printState.fontScale)
                    scope.launch { service.print(label, LabelRenderer.render(task, request), 1, sink) }
                }, Modifier.testTag("tsd-pick-place-print-" + place.placeNo)) { Text(msgs.printLabel) }
            }
        }
    }
}

/** The route: the current line's actions first, then every line in route order, the current one highlighted. */
fun PickListContent(
    view: PickView,
    currentLine: PickLine?,
    cursor: PickCursor,
    msgs: MessageSet,
    step: InvoiceActions,
    scope: CoroutineScope,
    onMessage: (Any?) -> Unit,
    onNames: (Any?) -> Unit,
    selection: MutableState<Any?>,
    onLineSelected: (Any?) -> Unit,
    productNames: (String) -> String,
): LazyListScope.() -> Unit = {
    if (currentLine != null && !view.status.final) {
        item(key = "actions") { pickLineActions(msgs, step, view, currentLine, productNames(currentLine.productId), scope, onMessage) }
    }
    items(view.list.lines.sortedBy { it.route }, key = { it.lineId }) { line ->
        showPickLine(msgs, step, view, line, productNames(line.productId), productNames, line.lineId == currentLine?.lineId,
            onMessage, currentComposer, 0)
    }
}
