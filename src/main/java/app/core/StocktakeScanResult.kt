@file:JvmName("StocktakeScreensKt")
@file:JvmMultifileClass

package app.core

import androidx.compose.runtime.MutableState
import app.draw.ScanEvent
import app.inventory.LabelSet
import app.obveren.SessionState
import app.scan.ScanStatus
import app.stocktake.Ambiguous
import app.stocktake.ItemMatch
import app.stocktake.KitMatch
import app.stocktake.NoMatch
import app.stocktake.NonItemCode
import app.stocktake.NotInDocument
import app.stocktake.ScanResolver
import app.stocktake.StProduct
import app.stocktake.StocktakeRepository
import app.stocktake.StocktakeState
import app.tsd.TsdSettings
import app.tsd.scan.ScanKind
import app.warehouse.ModuleStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * [handleScan] for a screen that counts straight into the session's [repo] and reads the stocktake [labels]:
 * BLOCKED while [closed]; a product counts the typed quantity in the active [cell], a kit its components, a cell
 * becomes the active one; then the session is refreshed. [state] and [qtyItem] are handed on as [handleScan] takes them.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
suspend fun handleScanResult(
    closed: Boolean,
    ctx: SessionState,
    resolver: ScanResolver,
    strings: ModuleStrings,
    labels: LabelSet,
    scope: CoroutineScope,
    pendingItem: MutableState<*>,
    repo: StocktakeRepository,
    state: StocktakeState,
    message: MutableState<*>,
    qtyItem: MutableState<*>,
    flags: TsdSettings?,
    qty: MutableState<*>,
    cell: MutableState<*>,
    scan: ScanEvent,
) {
    if (closed) {
        ctx.feedback(ScanStatus.BLOCKED)
        return
    }
    val pending = pendingItem as MutableState<StProduct?>
    val notice = message as MutableState<Pair<String, Boolean>?>
    val activeCell = cell as MutableState<String?>
    val parsed = scan.parse(ctx.scanConfig())
    when (val result = resolver.resolve(parsed, pending.value)) {
        is ItemMatch -> runGuarded(ctx, notice) {
            val amount = takeQuantity(flags, qty as MutableState<String>)
            repo.remember(result.item)
            repo.recordEvent(result.item.id, amount, activeCell.value)
            pending.value = null
            ctx.feedback(ScanStatus.OK)
        }
        is KitMatch -> runGuarded(ctx, notice) {
            val kits = takeQuantity(flags, qty as MutableState<String>)
            for (component in result.kit.components) {
                repo.recordEvent(component.itemId, (component.quantity ?: 1.0) * kits, null)
            }
            ctx.feedback(ScanStatus.OK)
        }
        is Ambiguous -> {
            ctx.feedback(ScanStatus.BLOCKED)
            notice.value = ModuleStrings.format(strings.ambiguousMatch, "name" to result.names.joinToString()) to true
        }
        NotInDocument -> {
            ctx.feedback(ScanStatus.BLOCKED)
            notice.value = LabelSet.format(labels.notInDocument, "n" to 1) to true
        }
        is NonItemCode -> when (result.code.kind) {
            ScanKind.CELL -> {
                activeCell.value = result.code.value ?: result.code.raw
                ctx.feedback(ScanStatus.OK)
            }
            else -> {
                ctx.feedback(ScanStatus.BLOCKED)
                notice.value = strings.wrongCodeType to true
            }
        }
        NoMatch -> {
            ctx.feedback(ScanStatus.BLOCKED)
            notice.value = strings.notFound to true
        }
    }
    scope.launch { if (repo.stateFlow.value.sessionId != null) repo.refresh() }
}
