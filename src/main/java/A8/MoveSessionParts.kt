package A8

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.locale.StringBundle
import app.obveren.SessionState
import app.sync3.DraftMove
import app.sync3.MoveSessionMeta
import app.sync3.PhotoState
import app.sync3.SupplierRef
import app.sync3.ScanHandler
import app.sync3.Selection
import app.tsd.MoveType

// ---- Parts of the move session screen (app.sync3.SessionContent).

/** Who the goods go to, the product waiting for its quantity (cleared by [onClear]) and the photo step. */
@Composable
fun SessionHeader(
    ctx: SessionState, strings: StringBundle, photo: PhotoState, meta: MoveSessionMeta,
    selection: Selection?, noSession: Boolean, onClear: () -> Unit,
) {
    Column(Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
        meta.supplierName?.let { Text(StringBundle.format(strings.returnTo, "name" to it)) }
        if (noSession && selection == null) {
            Text(ctx.strings.hintText, style = MaterialTheme.typography.bodySmall)
        }
        if (selection != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(selection.product.name, Modifier.weight(1f).testTag("tsd-moves-selected"), fontWeight = FontWeight.SemiBold)
                TextButton(onClick = onClear) { Text(ctx.strings.dialogDismissLabel) }
            }
        }
        if (photo == PhotoState.TAKING) Text(strings.photo)
    }
}

private fun reasonLabel(strings: StringBundle, reason: DraftMove): String = when (reason) {
    DraftMove.SPOILED -> strings.reasonSpoiled
    DraftMove.DAMAGED -> strings.reasonDamaged
    DraftMove.EXPIRED -> strings.reasonExpired
    DraftMove.MIX_UP -> strings.reasonMixUp
    DraftMove.OTHER -> strings.reasonOther
}

/** The write-off reason chips and, for "other", the reason text. */
@Composable
fun WriteOffFields(
    strings: StringBundle, draft: DraftMove?, note: String?, reasons: List<DraftMove>,
    onReason: (DraftMove) -> Unit, onNote: (String) -> Unit,
) {
    Column(Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
        Text(strings.reason, style = MaterialTheme.typography.labelMedium)
        Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            for (reason in reasons) {
                FilterChip(
                    selected = draft == reason,
                    onClick = { onReason(reason) },
                    label = { Text(reasonLabel(strings, reason)) },
                    modifier = Modifier.testTag("tsd-writeoff-reason-${reason.id}"),
                )
            }
        }
        if (draft == DraftMove.OTHER) {
            OutlinedTextField(note.orEmpty(), onNote, Modifier.fillMaxWidth(), label = { Text(strings.reasonCustom) }, singleLine = true)
        }
    }
}

/** The cell written off from, and the input: a code to scan by hand, or the quantity of the selected product. */
@Composable
fun CellScanField(strings: StringBundle, cell: String?, counts: Map<String, Any>, ctx: SessionState, handler: ScanHandler) {
    Column(Modifier.padding(horizontal = 16.dp, vertical = 4.dp)) {
        if (cell != null) Text(cell + (counts[cell]?.let { " · $it" } ?: ""))
        val selected = handler.selection.value
        val text = remember(selected) { mutableStateOf(if (selected != null) "1" else "") }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                text.value, { text.value = it },
                Modifier.weight(1f).testTag(if (selected != null) "tsd-moves-qty" else "tsd-moves-code"),
                label = { Text(if (selected != null) ctx.strings.quantity else ctx.strings.codeLabel) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = if (selected != null) KeyboardType.Decimal else KeyboardType.Text),
            )
            Button(
                onClick = {
                    if (selected != null) {
                        text.value.replace(',', '.').toDoubleOrNull()?.let(handler::addSelected)
                    } else if (text.value.isNotBlank()) {
                        ctx.onManualScan(text.value.trim())
                        text.value = ""
                    }
                },
                modifier = Modifier.testTag("tsd-moves-add"),
            ) { Text(ctx.strings.addLabel) }
        }
    }
}

/** The supplier of a return; typed by hand only when [manual] entry is allowed. */
@Composable
fun SupplierNotesFields(
    ctx: SessionState, readOnly: Boolean, manual: Boolean,
    supplier: String, onSupplier: (String) -> Unit, notes: String, onNotes: (String) -> Unit,
    suppliers: List<SupplierRef> = emptyList(),
) {
    if (ctx.kind != MoveType.RETURN) return
    OutlinedTextField(
        supplier, onSupplier, Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        enabled = manual && !readOnly, label = { Text(StringBundle().supplier) }, singleLine = true,
    )
    // The return's bases offer the warehouse's suppliers; picking one fills the field.
    Row(Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        for (s in suppliers) {
            FilterChip(s.name == supplier, { onSupplier(s.name) }, { Text(s.name) },
                Modifier.testTag("tsd-return-supplier-" + s.id), enabled = !readOnly)
        }
    }
}

/** The write-off photo rule: [text] for lines worth more than the threshold of the warehouse settings. */
@Composable
fun WriteOffNotice(ctx: SessionState, text: String) {
    val minor = ctx.meta.value?.settings?.getPhotoRequiredAboveMinor() ?: 0.0
    Text(
        "$text: > ${minor / 100}",
        Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        style = MaterialTheme.typography.bodySmall,
    )
}
