/*
 * Turns tally groups into recorded lines, then signals OK to the session after the loop, even if
 * nothing was recorded. Matching codes from the config win over a group's amount, and a group with
 * neither, or with no stored product, is skipped.
 */
package app.stocktake

import androidx.compose.runtime.MutableState
import app.scan.ScanStatus
import app.obveren.SessionState

internal class BatchProcessor(
    private val groups: List<Pair<BoxTally, Number>>,
    private val store: StocktakeState,
    private val config: BoxResult,
    private val processor: StocktakeRepository,
    private val sink: SessionState,
    private val countState: MutableState<String>,
) {
    suspend fun process() {
        for ((g, eachMl) in groups) {
            val p = store.products[g.productId] ?: continue
            // Keys whose value is an Item of this product, for example 2500 such codes give lines
            // of 1000, 1000 and 500.
            val cs = config.codes.filterValues { (it as? Item)?.product?.id == g.productId }.keys.toList()
            if (cs.isNotEmpty()) {
                // codes are recorded in chunks of 1000, each counted by its size
                cs.chunked(1000).forEach { ch ->
                    processor.recordLine(p, ch.size.toDouble(), countState.value, ch)
                }
            } else if (eachMl.toDouble() > 0.0) {
                processor.recordLine(p, eachMl.toDouble(), countState.value, box = g.boxes, sscc = g.ssccs.firstOrNull())
            }
        }
        sink.sideEffect(ScanStatus.OK)
    }
}
