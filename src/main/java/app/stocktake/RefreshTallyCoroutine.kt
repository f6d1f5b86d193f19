/*
 * Records one scanned item as a stocktake line, then makes its product current and signals OK or
 * EXTRA depending on whether it lies in the stocktake scope. With packs but no quantity it only
 * opens a boxes prompt and records nothing.
 */
package app.stocktake

import androidx.compose.runtime.MutableState
import app.core.consumeQuantity
import app.inventory.LabelSet
import app.scan.ScanStatus
import app.obveren.SessionState
import app.tsd.TsdSettings
import barcode.gs1.ScanClass

internal class RefreshTallyCoroutine(
    private val state: ScanEntry,
    private val api: LabelSet,
    private val repository: StocktakeRepository,
    private val summary: StocktakeState,
    private val presenter: SessionState,
    private val settings: ScanClass,
    private val loading: MutableState<Pair<String, Boolean>?>,
    private val selection: MutableState<StProduct?>,
    private val scale: TsdSettings,
    private val zoom: MutableState<String>,
    private val query: MutableState<String>,
    private val current: MutableState<StProduct?>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // The caller must pass an Item; any other entry fails the cast.
        val w = state as Item
        // A marking-coded unit always counts as 1.0, ignoring packs and qty.
        val d: Double = if (w.markingCode != null) {
            1.0
        } else {
            val d1 = w.packs
            val b1 = w.qty
            if (d1 != null && b1 != null) {
                b1
            } else if (d1 != null) {
                // Box count is known but the quantity is not: ask for it instead of recording.
                loading.value = LabelSet.format(api.boxesTemplate, "boxes" to 1) to true
                selection.value = w.product
                return
            } else {
                // Packs is null here; e.g. qty=3.0 records 3.0, and only a null qty falls back to
                // the entered quantity.
                w.qty ?: consumeQuantity(scale, zoom)
            }
        }
        repository.recordLine(w.product, d, query.value, listOfNotNull(w.markingCode), w.packs, w.sscc?.let(::Sscc))
        current.value = w.product
        // A "full" scope accepts every product; otherwise the product id must be in scopeProducts.
        val inScope = summary.scope.scope == "full" || summary.scopeProducts.any { it.id == w.product.id }
        presenter.sideEffect(if (inScope) ScanStatus.OK else ScanStatus.EXTRA)
        // A null incomplete setting counts as off.
        if (w.markingCode == null && settings.incomplete == true) {
            presenter.sideEffect(ScanStatus.MARKING_INCOMPLETE)
        }
        loading.value = null
    }
}
