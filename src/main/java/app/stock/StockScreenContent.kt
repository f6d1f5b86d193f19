/*
 * Re-invokes StockScreen with the captured store, strings, items and content on recomposition. It
 * ignores the incoming changed argument and instead passes the captured changedFlags with bit 1
 * set, run through updateChangedFlags.
 */
package app.stock

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.core.StocktakeContent as StockScreen
import q0.q_2.Z as updateChangedFlags
import app.i18n.StringTable
import app.obveren.SessionState
import app.stock.OpenStocktake as StockLot

/**
 * Замыкание для повторного вызова [StockScreen] при рекомпозиции.
 */
class StockScreenContent(
    private val store: SessionState,
    private val strings: StringTable,
    private val items: List<StockLot>,
    private val content: ComposableLambda,
    private val changedFlags: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            // Every value of kind leads to the same call.
            0 -> StockScreen(store, strings, items, content, composer, updateChangedFlags(changedFlags or 1))
            else -> StockScreen(store, strings, items, content, composer, updateChangedFlags(changedFlags or 1))
        }
    }
}
