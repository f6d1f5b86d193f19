package app.tsd.ui

import androidx.compose.runtime.MutableState
import app.i18n2.MessageBundle
import app.obveren.SessionState
import app.tsd.TsdProduct
import app.tsd.common.cellsStrings

/** The cell work controller under the name the pick frames hand it by. */
typealias CellsRepo = CellsController

/** A cell chosen on the screen: the same steps as a scanned cell; the texts are the cell screen's own. */
suspend fun fetchAvoiding(
    controller: CellsRepo,
    requireScan: Boolean,
    awaitingCell: MutableState<Boolean>,
    ctx: SessionState,
    products: MutableState<Map<String, TsdProduct>>,
    strings: MessageBundle,
    message: MutableState<Pair<String, Boolean>?>,
    warehouse: String?,
    cell: String,
    fromScanner: Boolean,
) = handleCellScan(controller, requireScan, awaitingCell, ctx, products, cellsStrings(ctx.locale), message, warehouse, cell, fromScanner)

/** A product chosen on the screen: the same steps as a scanned product; the texts are the cell screen's own. */
@Suppress("UNCHECKED_CAST")
suspend fun resolveProductLine(
    controller: CellsRepo,
    products: MutableState<Map<String, TsdProduct>>,
    awaitingCell: MutableState<*>,
    ctx: SessionState,
    strings: MessageBundle,
    message: MutableState<*>,
    product: TsdProduct,
    qty: Double,
    marking: String?,
) = computePickResult(
    controller, products, awaitingCell as MutableState<Boolean>, ctx, cellsStrings(ctx.locale),
    message as MutableState<Pair<String, Boolean>?>, product, qty, marking,
)

/** The cell screen's sync request: the shell reloads the warehouse (its cell plan) and its sessions, as the stocktake screens' requestSync. */
fun syncCells(ctx: SessionState) = ctx.onRefreshed()
