package app.orders.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.locale2.HallState
import app.orders2.ActionState
import app.orders2.DetailUi
import app.orders2.Order
import app.orders2.OrderInfo
import q0.content

/** The order screen's settings; [OrderScreenRestartLambda] hands them on unread. */
class OrderScreenConfig

/**
 * The order screen: back, the order's number and status, the detail's loading or error, a search over [items]
 * (a tap selects one), the send state's refusal and the confirm / cancel buttons while [enabled].
 */
@Composable
fun OrderScreen(
    hallState: HallState, order: Order, detail: DetailUi, label: String, actionState: ActionState, enabled: Boolean,
    onBack: () -> Unit, onRefresh: () -> Unit, onOpen: () -> Unit, onClose: () -> Unit, onSave: () -> Unit,
    onCancel: () -> Unit, onItemAction: (Any?, Any?) -> Unit, onConfirm: () -> Unit, onUndo: () -> Unit,
    onClear: () -> Unit, items: List<*>, onItemEvent: (Any?, Any?, Any?) -> Unit, onRetry: () -> Unit,
    expanded: Boolean, onEntryAction: (Any?, Any?) -> Unit, onDismiss: () -> Unit, config: OrderScreenConfig,
    onSelect: (Any?) -> Unit, selectedId: String, onQueryChange: (Any?) -> Unit,
    onEntryEvent: (Any?, Any?, Any?) -> Unit, onFilterChange: (Any?) -> Unit, query: String, orderInfo: OrderInfo,
    onExpand: () -> Unit, onCollapse: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(16.dp).testTag("order-screen"), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, contentDescription = hallState.close) }
            Text("${hallState.sheetTitle} #${order.orderNumber}", Modifier.weight(1f), fontWeight = FontWeight.Bold)
            IconButton(onClick = onRefresh) { Icon(Icons.Filled.Refresh, contentDescription = null) }
        }
        Text(label.ifBlank { order.status }, style = MaterialTheme.typography.bodySmall)
        when {
            detail.loading -> CircularProgressIndicator()
            detail.error != null -> Row(verticalAlignment = Alignment.CenterVertically) {
                Text(detail.error, Modifier.weight(1f), color = MaterialTheme.colorScheme.error)
                OutlinedButton(onClick = onRetry) { Text(hallState.errorMessage) }
            }
        }
        OutlinedTextField(query, { onQueryChange(it) }, Modifier.fillMaxWidth(), singleLine = true)
        val shown = if (expanded) items else items.take(5)
        shown.forEach { entry ->
            Text(
                entry.toString(),
                Modifier.fillMaxWidth().clickable { onSelect(entry) }.padding(vertical = 6.dp),
                fontWeight = if (entry.toString() == selectedId) FontWeight.Bold else FontWeight.Normal,
            )
        }
        if (items.size > 5) {
            OutlinedButton(onClick = if (expanded) onCollapse else onExpand) {
                Text(if (expanded) hallState.close else orderInfo.moreLabel)
            }
        }
        actionState.rejectCode?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = onConfirm, enabled = enabled) { Text(hallState.confirm) }
            OutlinedButton(onClick = onCancel, enabled = enabled) { Text(hallState.cancel) }
        }
    }
}

/** [OrderScreen] under the explicit-composer form its restart lambda ([OrderScreenRestartLambda]) calls. */
@JvmName("OrderScreenWith")
fun OrderScreen(
    hallState: HallState, order: Order, detail: DetailUi, label: String, actionState: ActionState, enabled: Boolean,
    onBack: () -> Unit, onRefresh: () -> Unit, onOpen: () -> Unit, onClose: () -> Unit, onSave: () -> Unit,
    onCancel: () -> Unit, onItemAction: (Any?, Any?) -> Unit, onConfirm: () -> Unit, onUndo: () -> Unit,
    onClear: () -> Unit, items: List<*>, onItemEvent: (Any?, Any?, Any?) -> Unit, onRetry: () -> Unit,
    expanded: Boolean, onEntryAction: (Any?, Any?) -> Unit, onDismiss: () -> Unit, config: OrderScreenConfig,
    onSelect: (Any?) -> Unit, selectedId: String, onQueryChange: (Any?) -> Unit,
    onEntryEvent: (Any?, Any?, Any?) -> Unit, onFilterChange: (Any?) -> Unit, query: String, orderInfo: OrderInfo,
    onExpand: () -> Unit, onCollapse: () -> Unit,
    composer: Composer, changed: Int, changed1: Int, changed2: Int, changed3: Int,
) = composer.content {
    OrderScreen(hallState, order, detail, label, actionState, enabled, onBack, onRefresh, onOpen, onClose, onSave, onCancel, onItemAction, onConfirm, onUndo, onClear, items, onItemEvent, onRetry, expanded, onEntryAction, onDismiss, config, onSelect, selectedId, onQueryChange, onEntryEvent, onFilterChange, query, orderInfo, onExpand, onCollapse)
}
