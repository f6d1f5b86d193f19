/*
 * Holds every input and callback of the stocktake screen in one object. When invoked as a
 * composable, it forwards them in order to renderStocktakeRoot. The stocktake session and subtitle
 * may be null and pass through unchanged.
 */
package app.stocktake

import androidx.compose.runtime.Composable
import app.obveren.SessionState
import app.inventory.LabelSet

class StocktakeScreenContent(
    private val stocktake: SessionState?,
    private val labels: LabelSet,
    private val viewModel: StocktakeRepository,
    private val state: StocktakeState,
    private val totals: Boolean,
    private val showQty: Boolean,
    private val title: String,
    private val onSelect: (StProduct) -> Unit,
    private val subtitle: String?,
    private val onDismiss: (String) -> Unit,
    private val enabled: Boolean,
    private val onSave: (Boolean) -> Unit,
    private val onRefresh: () -> Unit,
    private val onAction: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional and several share a type: totals, showQty and enabled are
        // Boolean, and onDismiss and onAction are both (String) -> Unit. Reordering this list
        // compiles but silently swaps behaviour.
        renderStocktakeRoot(
            stocktake,
            labels,
            viewModel,
            state,
            totals,
            showQty,
            title,
            onSelect,
            subtitle,
            onDismiss,
            enabled,
            onSave,
            onRefresh,
            onAction,
        )
    }
}
