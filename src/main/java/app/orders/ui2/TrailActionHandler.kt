package app.orders.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.camera.PendingActionParser
import app.core.ItemIds
import app.locale2.HallState
import app.orders2.ItemAction
import app.orders2.MenuItemDto
import app.orders2.MenuNames
import app.pos.ui.ConfirmLambda
import app.pos.ui.DrillBackAction
import app.pos.ui.TrailRoot
import app.trail.TrailState
import app.tsd.ui.ListItemRenderer
import app.util.StringUtils

/** Handles a status reported for [item]: "served" and "cancelled" are handled here when [enabled], any other status goes to [onAction]. */
fun TrailActionHandler(item: MenuItemDto, enabled: Boolean, onServed: Function1<Any?, Unit>, onAction: (String, String) -> Unit, context: HallState, stateHolder: MutableState<NavigationController?>, label: MutableState<String?>): (String) -> Unit = { action ->
    val id = ItemIds.idOf(item)
    val key = item.key
    when {
        // When enabled is false, "served" and "cancelled" fall through to onAction like any other
        // status.
        enabled && action == "served" -> onServed(StringUtils.singletonMap(key, id))
        // The cancel outcome depends on how the item's id parses, not on the status string.
        enabled && action == "cancelled" -> when (PendingActionParser.parse(id)) {
            ItemAction.UNDO -> {
                onAction(key, "cancelled")
                // "cancelled" is reported now, and the controller's callback later reports the
                // item id as the action for the same key.
                stateHolder.value = NavigationController(context.orderRef) { onAction(item.key, id) }
            }
            // Only the label is set here and no action is reported. Any other parse result drops
            // the cancel.
            ItemAction.CONFIRM -> { label.value = key }
            else -> Unit
        }
        else -> onAction(key, action)
    }
}

/** Content of the trail row: the "up" entry, the root entry, one entry per item and, when [enabled], the subtree entry. */
fun TrailContentBuilder(items: List<MenuNames>, enabled: Boolean, onAction: DrillBackAction, context: () -> Unit, stateHolder: TrailState, color: String, onRetry: Function1<Any?, Unit>): (LazyListScope) -> Unit = { scope ->
    scope.item("trail-up") { onAction() }
    scope.item("trail-root") { TrailRoot(context, stateHolder) }
    scope.items(
        count = items.size,
        key = { items[it].menuId },
        contentType = { (items[it] as MenuNames).menuId },
        itemContent = ListItemRenderer(items, color, enabled, onRetry),
    )
    if (enabled) {
        scope.item("trail-subtree") { app.pos.ui.ConfirmLambda() }
    }
}
