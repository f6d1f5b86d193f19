/*
 * Adds rows to a lazy list: each extension on LazyListScope emits one item per element of its
 * list, so it must be called from a lazy list's content block. Each renderer reads its list, a
 * strings bundle and, where rows are tappable, a callback that receives the tapped element back.
 * The renderers share no state and can be called in any order; the list shows their items in call
 * order. addToOrderAction does not render anything; it builds a callback that closes a dialog and
 * then forwards the chosen options together with the product.
 */
package app.tsd.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.audit.AuditStrings
import app.core.JsonCollections
import app.core.TaskItemRow
import app.quavilio.QuavilioViewModel
import app.quavilio.QuavilioWaybill
import app.quavilio.QuavilioWaybillCardContent
import app.quavilio2.QuavilioStrings
import app.format.formatCount
import app.format.formatNumber
import app.lambdas.ColorPalette
import app.marking.MarkingSync
import app.pos.CdnMenuItem
import app.pos.TableChipLabel
import app.pos.TableCode
import app.pos.TakingUiState
import app.repricing.AuditEntry
import app.tasks.TaskItem
import app.tasks.TaskStrings
import app.tsd.cells.CellMoveStrings
import app.tsd.dest.Destination
import app.tsd.store.LineEntity
import app.tsd.strings.TsdStrings
import app.util.MarkCodes
import app.warehouse.ModuleStrings

/**
 * Строки перемещений между ячейками: товар, откуда → куда и количество.
 */
fun LazyListScope.cellMoveItems(
    moves: List<CellMove>,
    productName: (String) -> String,
    strings: CellMoveStrings,
) {
    // No key is passed to items, so rows are identified by position. The test tag joins productId
    // and toCell, so two moves of the same product into the same cell get identical tags.
    items(moves) { move ->
        Row(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .testTag("tsd-cells-move-" + move.productId + "-" + move.toCell),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight makes the text column take all remaining width, which pushes the bold
            // quantity to the row's right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = productName(move.productId),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyLarge,
                )
                // Пустая ячейка показывается подписью из строк
                val from = if (move.fromCell.length == 0) strings.emptyCell else move.fromCell
                // A blank cell code on either side is replaced by strings.emptyCell. For example,
                // fromCell "" and toCell "A-01" show the emptyCell label, then an arrow, then
                // "A-01".
                val to = if (move.toCell.length == 0) strings.emptyCell else move.toCell
                Text(
                    text = from + " \u2192 " + to,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Text(text = formatQuantity(move.quantity), fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Карточки накладных ЕГАИС; открываются только при непустом номере документа.
 */
fun LazyListScope.quavilioWaybillItems(
    waybills: List<QuavilioWaybill>,
    viewModel: QuavilioViewModel,
    strings: QuavilioStrings,
) {
    // Taps on a card are only handled when documentId is non-empty. A card with an empty id still
    // renders, but it ignores taps.
    items(waybills) { waybill ->
        Card(
            modifier = Modifier.fillMaxWidth()
                .clickable(enabled = waybill.documentId.length > 0) { viewModel.openWaybill(waybill) }
                .testTag("tsd-quavilio-waybill"),
        ) {
            QuavilioWaybillCardContent(waybill, strings)
        }
    }
}

/**
 * Строки маркировки: название, SSCC и первый код, статус и количество.
 */
fun LazyListScope.markingLineItems(
    lines: List<LineEntity>,
    marking: MarkingSync,
    strings: ModuleStrings,
) {
    items(lines) { line ->
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = line.name, style = MaterialTheme.typography.bodyLarge)
                // A null codesJson is treated as an empty list, so no code is shown. Only the
                // first parsed code is displayed, through MarkCodes.display.
                val codes = line.codesJson?.let { JsonCollections.parseStringList(it) } ?: emptyList()
                // The SSCC is looked up by lineOpId in the marking store's map. A missing entry
                // gives null and is left out of the info line.
                val sscc = marking.ssccStore.ssccByLineOp[line.lineOpId]
                // The parts that are present are joined with a middle dot, for example "SSCC 123 ·
                // <first code>". If both parts are missing the string is empty, and the check
                // below skips the line.
                val info = listOfNotNull(
                    sscc?.let { "SSCC $it" },
                    codes.firstOrNull()?.let { MarkCodes.display(it) },
                ).joinToString(" \u00b7 ")
                if (info.length > 0) {
                    Text(text = info, style = MaterialTheme.typography.bodySmall)
                }
                // Only "pending" and "rejected" produce a status line. With no else branch, every
                // other status shows nothing.
                when (line.status) {
                    "pending" -> Text(
                        text = strings.pendingStatus,
                        color = ColorPalette.warning,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    "rejected" -> Text(
                        text = ModuleStrings.format(strings.rejectedStatus, "reason" to (line.rejectReason ?: "?")),
                        color = ColorPalette.error,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            Text(
                text = (if (line.quantity > 0.0) "+" else "") + line.quantity.toLong(),
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Выбор места назначения; под каждой строкой разделитель.
 */
fun LazyListScope.destinationItems(
    destinations: List<Destination>,
    onPick: (Destination) -> Unit,
    strings: TsdStrings,
) {
    items(destinations) { destination ->
        val onClick = remember(onPick, destination) { { onPick(destination) } }
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable(onClick = onClick)
                .padding(16.dp)
                .testTag("tsd-dest-" + destination.id),
        ) {
            // A null name falls back to the destination id, so a row is never blank.
            Text(
                text = destination.name ?: destination.id,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyLarge,
            )
            if (destination.isCurrent) {
                Text(
                    text = strings.destinations.currentLabel,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The divider is emitted inside each item, so it also appears after the last row.
        HorizontalDivider()
    }
}

/**
 * Строки аудита: при расхождении — полка против системы, иначе подтверждение.
 */
fun LazyListScope.auditItems(
    entries: List<AuditEntry>,
    strings: AuditStrings,
    locale: String,
) {
    items(entries) { entry ->
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp)
                .testTag("tsd-audit-row-" + entry.id),
        ) {
            Text(text = entry.name, style = MaterialTheme.typography.bodyLarge)
            // hasMismatch chooses between the red shelf-versus-system line and the green
            // confirmation line.
            if (entry.hasMismatch()) {
                Text(
                    text = AuditStrings.format(
                        strings.mismatchTemplate,
                        "shelf" to formatCount(entry.shelfQuantity, locale),
                        "system" to (entry.systemQuantity?.let { formatNumber(locale, it.toDouble()) }
                            ?: strings.noSystemValue),
                    ),
                    color = ColorPalette.error,
                    fontWeight = FontWeight.Bold,
                )
            } else {
                // On a match only the shelf quantity is shown, after the match label and a middle
                // dot.
                Text(
                    text = strings.matchLabel + " \u00b7 " + formatCount(entry.shelfQuantity, locale),
                    color = ColorPalette.success,
                )
            }
        }
    }
}

/**
 * Emits one TaskItemRow per task. The click lambda captures the task, so onSelect receives the
 * tapped element.
 */
fun LazyListScope.taskItems(
    tasks: List<TaskItem>,
    onSelect: (TaskItem) -> Unit,
    strings: TaskStrings,
) {
    items(tasks) { task ->
        TaskItemRow(strings, task, { onSelect(task) })
    }
}

/**
 * Подтверждение выбора опций товара: закрывает диалог и передаёт выбор дальше.
 */
fun addToOrderAction(
    product: CdnMenuItem,
    onDismiss: () -> Unit,
    onAdd: (CdnMenuItem, Map<*, *>, List<*>, Map<*, *>, Int) -> Unit,
): (Map<*, *>, List<*>, Map<*, *>, Int) -> Unit = { variants, addons, modifiers, quantity ->
    onDismiss()
    onAdd(product, variants, addons, modifiers, quantity)
}

fun LazyListScope.tableChipItems(
    tables: List<TableCode>,
    state: TakingUiState,
    onSelect: (TableCode) -> Unit,
) {
    items(tables) { table ->
        val selected = state.selectedTable?.id == table.id
        // As with destinations, the click lambda is remembered per onSelect and table pair, so it
        // is reused across recompositions until either changes.
        val onClick = remember(onSelect, table) { { onSelect(table) } }
        FilterChip(
            selected = selected,
            onClick = onClick,
            label = { TableChipLabel(table) },
        )
    }
}
