/*
 * Wraps renderRecountPanel in a callable object. The panel's seven inputs are captured at
 * construction and passed through unchanged on each composable invoke.
 */
package app.stocktake

import androidx.compose.runtime.Composable
import app.inventory.LabelSet
import widgets.renderRecountPanel

class StocktakeActionsContent(
    private val labels: LabelSet,
    private val viewModel: StocktakeRepository,
    private val state: StocktakeState,
    private val totals: Boolean,
    private val showQty: Boolean,
    private val onSelect: (StProduct) -> Unit,
    private val flags: (Any?) -> Any?,
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional, and totals and showQty are both Boolean, so swapping them here
        // still compiles but changes behaviour.
        renderRecountPanel(labels, viewModel, state, totals, showQty, onSelect, flags)
    }
}
