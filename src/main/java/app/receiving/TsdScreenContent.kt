package app.receiving

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.receiving2.MessageBundle
import app.scan2.formatQty
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The recognition screen's body: the photos taken so far, a button to the camera and one that
 * uploads them and polls the recognition into [step]; the first photo's key goes to [photoKey].
 */
fun TsdScreenContent(
    current: RecognitionStep,
    items: SnapshotStateList<Any>,
    onBack: () -> Unit,
    rs: MessageBundle,
    scope: CoroutineScope,
    backend: InvoiceRecognitionApi,
    recognitionId: String,
    step: MutableState<RecognitionStep>,
    photoKey: MutableState<String?>,
    strings: ModuleStrings,
): @Composable (PaddingValues) -> Unit = { pad ->
    val working = current is WorkingState
    Column(Modifier.padding(pad).padding(12.dp).testTag("tsd-recognition"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(MessageBundle.format(rs.photosTemplate, "count" to items.size), Modifier.testTag("tsd-recognition-photos"))
        when (current) {
            is WorkingState -> Text(current.text + (current.linesFound?.let { " · $it" } ?: ""), Modifier.testTag("tsd-recognition-message"))
            is Failed -> Text(current.text, Modifier.testTag("tsd-recognition-message"))
        }
        OutlinedButton(
            onClick = { step.value = RecognitionStep.PermissionDenied },
            modifier = Modifier.fillMaxWidth().testTag("tsd-recognition-photo"),
            enabled = !working,
        ) { Text(rs.takePhoto) }
        Button(
            onClick = { scope.launch { uploadAndPollInvoice(rs, items.filterIsInstance<ByteArray>(), backend, recognitionId, step, photoKey) } },
            modifier = Modifier.fillMaxWidth().testTag("tsd-recognition-start"),
            enabled = !working && items.isNotEmpty(),
        ) { Text(rs.recognize) }
        TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text(strings.back) }
    }
}

/**
 * The recognised invoice: each line with the product it was matched to (or the new product's
 * name) and its quantity, the totals per unit, and the button that receives by this invoice.
 */
fun TsdScreenContent(
    result: InvoiceResult,
    totals: List<Pair<String, Double>>,
    rs: MessageBundle,
    loaded: MutableState<Boolean>,
    choices: SnapshotStateMap<Int, InvoiceChoice>,
    names: SnapshotStateMap<String, String>,
    quantities: SnapshotStateMap<Int, String>,
    strings: ModuleStrings,
    expanded: MutableState<Boolean>,
    onAction: (() -> Unit)?,
): @Composable (PaddingValues) -> Unit = { pad ->
    Column(Modifier.padding(pad).padding(12.dp).testTag("tsd-recognition-result"), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(listOfNotNull(result.supplierName, result.docNumber, result.docDate).joinToString(" · "))
        for (line in result.lines) {
            val productId = choices[line.index]?.productId
            val product = productId?.let { names[it] } ?: MessageBundle.format(rs.newProduct, "name" to (line.newProductName ?: line.rawName))
            Text("${line.rawName} → $product · ${quantities[line.index] ?: line.qtyRaw.orEmpty()}", Modifier.testTag("tsd-recognition-line-${line.index}"))
        }
        TextButton(onClick = { expanded.value = !expanded.value }) { Text(strings.quantity) }
        if (expanded.value) totals.forEach { (unit, qty) -> Text(formatQty(unit, qty)) }
        Button(
            onClick = { onAction?.invoke() },
            modifier = Modifier.fillMaxWidth().testTag("tsd-recognition-accept"),
            enabled = loaded.value && onAction != null,
        ) { Text(rs.receiveByInvoice) }
    }
}
