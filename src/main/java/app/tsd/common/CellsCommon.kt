package app.tsd.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.core.toSnapshot
import app.draw.ScanEvent
import app.obveren.SessionState
import app.tsd.cells.CellsStrings
import app.tsd.ui.CellAdvisor
import app.tsd.ui.CellInfo
import app.tsd.ui.CellThresholdFilter
import app.tsd.ui.CellsWorkState
import app.tsd.TsdProduct
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonObject

/** A handheld screen: a title bar with [actions], an optional [bottomBar] and the [content]. */
@Composable
fun TsdScaffold(
    title: String,
    actions: @Composable RowScope.() -> Unit,
    bottomBar: (@Composable () -> Unit)?,
    content: @Composable () -> Unit,
) {
    Scaffold(
        topBar = { TopAppBar(title = { Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis) }, actions = actions) },
        bottomBar = { bottomBar?.invoke() },
    ) { padding -> Box(Modifier.padding(padding)) { content() } }
}

/** Hands each scan of [scans] to [onScan], one after another, while the screen is shown. */
@Composable
fun CollectScans(scans: Flow<ScanEvent>, onScan: suspend (ScanEvent) -> Unit) {
    LaunchedEffect(scans) { scans.collect { onScan(it) } }
}

/** The cell screen's texts for [locale]; only the English set exists. */
fun cellsStrings(@Suppress("UNUSED_PARAMETER") locale: String): CellsStrings = CellsStrings(
    "Put-away is closed", "Stocktake is closed",
    "{name}: {qty} — scan the cell to put it in", "Placed {qty} of {name} in {cell}",
    "Counted {qty} of {name} in {cell}", "Scan the marking code of {name}", "This code was already scanned",
    "Only {qty} in cell {cell}", "Only {qty} left to put away", "Scan a cell first",
    "This cell belongs to another warehouse", "Cell {cell}", "The document is closed",
    "Cell {cell} is not in use", "Unknown cell {cell}", "Nothing in this cell", "No document open",
    "Moved {qty} of {name} to {cell}", "Done: {n} lines", "{skipped} not placed were left out",
    "Saved on the device — it will be posted with a connection", "Posting is not allowed for your role",
    "Every line needs a cell", "The server does not know one of the cells", "Waiting to be sent: {n}",
    "Put away", "Stocktake by cells", "Count the stock cell by cell", "Find", "Lines", "Undo", "Cancel",
    "Finish", "Cell {cell}", "Empty", "Suggested cell: {cell}",
)

/** The cells of a cell plan (its "doc": cells with zone, type, capacity, route order). */
fun parseCellPlan(plan: JsonObject): Map<String, CellInfo> = toSnapshot(plan, null).cells

/** The zones of a cell plan: zone code → name. */
fun parseProductPlan(plan: JsonObject): Map<String, String> = toSnapshot(plan, null).zones

/**
 * Suggests where to put the last scanned product: the cell already holding most of it, else the
 * first free storage cell in floor order that can take its quantity.
 */
object PutawayCellAdvisor : CellAdvisor {
    @Volatile private var suggestion: Pair<String, String>? = null

    override suspend fun update(state: CellsWorkState, products: Map<String, TsdProduct>, ctx: SessionState) {
        val product = state.lastProduct ?: run { suggestion = null; return }
        val stock = state.stock
        val code = stock.getPlacedZones(product.id).maxByOrNull { it.qty }?.code
            ?: stock.getVisibleCells().filter { it.type == "storage" }.firstOrNull(CellThresholdFilter(stock, state.lastQty))?.code
        suggestion = code?.let { product.id to cellsStrings(ctx.locale).let { t -> t.format(t.suggestCell, "cell" to it) } }
    }

    override fun suggest(state: CellsWorkState): String? =
        suggestion?.takeIf { it.first == state.lastProduct?.id }?.second
}
