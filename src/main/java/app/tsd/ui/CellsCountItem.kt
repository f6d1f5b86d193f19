/*
 * Renders the body of a lazy-list item as a full-width button that starts work on the given pick
 * lines. The label shows how many lines there are. A press is handled by a DispatchLambda built
 * from the scope, view model, selection and the shared mutable states held by this item.
 */
package app.tsd.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.config.PickingConfig
import app.core.ActionButton
import app.i18n2.MessageBundle
import app.orders2.DispatchLambda
import app.picking.PickLine
import kotlinx.coroutines.CoroutineScope

private class CellsCountItem(
    private val strings: MessageBundle,
    private val pickLines: List<PickLine>,
    private val pickingConfig: PickingConfig,
    private val expandedState: MutableState<Boolean>,
    private val onPick: CoroutineScope,
    private val viewModel: CellsViewModel,
    private val selection: CellsSelection,
    private val readOnly: Boolean,
    private val pendingState: MutableState<Pair<String, Boolean>?>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Skip when nothing changed since the last composition.
        if ((changed and 0x51) == 16 && composer.skipping) {
            // Reuses the output from the previous composition instead of rebuilding the button.
            composer.skipToGroupEnd()
        } else {
            // Formats strings.countKey with parameter n set to the number of pick lines, for
            // example n = 3 for three lines.
            val label = MessageBundle.format(strings.countKey, "n" to pickLines.size)
            // The button is enabled only when there is at least one line and the catalog is
            // loaded. Three lines with no catalog still show 3, but the button cannot be pressed.
            val enabled = pickLines.isNotEmpty() && pickingConfig.catalogLoaded
            ActionButton(expandedState.value, enabled, DispatchLambda(onPick, expandedState, viewModel, pickLines, selection, readOnly, pendingState), label, Modifier.fillMaxWidth(1.0f).padding(16.dp).testTag("tsd-cells-count-start-button"), composer, 24576)
        }
    }
}
