/*
 * Stores every argument of a single OrderScreen call, including four changed values, and replays
 * that call each time it is invoked as a (Composer, Int) -> Unit function. invoke forwards the
 * stored arguments unchanged and in the same order, adding the composer it receives and four
 * values computed from the stored changed fields.
 */
package app.orders.ui2

import androidx.compose.runtime.Composer
import q0.q_2.Z as updateChangedFlags
import app.locale2.HallState
import app.orders2.ActionState
import app.orders2.DetailUi
import app.orders2.Order
import app.orders2.OrderInfo

/** Re-runs [OrderScreen] with the captured arguments when its scope is recomposed. */
class OrderScreenRestartLambda(
    private val hallState: HallState,
    private val order: Order,
    private val detail: DetailUi,
    private val label: String,
    private val actionState: ActionState,
    private val enabled: Boolean,
    private val onBack: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onOpen: () -> Unit,
    private val onClose: () -> Unit,
    private val onSave: () -> Unit,
    private val onCancel: () -> Unit,
    private val onItemAction: (Any?, Any?) -> Unit,
    private val onConfirm: () -> Unit,
    private val onUndo: () -> Unit,
    private val onClear: () -> Unit,
    private val items: List<*>,
    private val onItemEvent: (Any?, Any?, Any?) -> Unit,
    private val onRetry: () -> Unit,
    private val expanded: Boolean,
    private val onEntryAction: (Any?, Any?) -> Unit,
    private val onDismiss: () -> Unit,
    private val config: OrderScreenConfig,
    private val onSelect: (Any?) -> Unit,
    private val selectedId: String,
    private val onQueryChange: (Any?) -> Unit,
    private val onEntryEvent: (Any?, Any?, Any?) -> Unit,
    private val onFilterChange: (Any?) -> Unit,
    private val query: String,
    private val orderInfo: OrderInfo,
    private val onExpand: () -> Unit,
    private val onCollapse: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
    private val changed3: Int,
) : (Composer, Int) -> Unit {
    override operator fun invoke(composer: Composer, flags: Int) {
        // Only the first changed value has its lowest bit set before updateChangedFlags is
        // applied; for example, a stored changed of 6 becomes 7. The other three go to
        // updateChangedFlags as stored.
        val changedFlags = updateChangedFlags(changed or 1)
        val changedFlags1 = updateChangedFlags(changed1)
        val changedFlags2 = updateChangedFlags(changed2)
        val changedFlags3 = updateChangedFlags(changed3)
        // The argument order must match OrderScreen's parameter list exactly: many callbacks share
        // a type, so swapping two of them still compiles but connects the wrong handler.
        OrderScreen(hallState, order, detail, label, actionState, enabled, onBack, onRefresh, onOpen, onClose, onSave, onCancel, onItemAction, onConfirm, onUndo, onClear, items, onItemEvent, onRetry, expanded, onEntryAction, onDismiss, config, onSelect, selectedId, onQueryChange, onEntryEvent, onFilterChange, query, orderInfo, onExpand, onCollapse, composer, changedFlags, changedFlags1, changedFlags2, changedFlags3)
    }
}
