/*
 * Shows the assigned courier and offers buttons to assign or unassign one. The assign button opens
 * a dropdown whose open flag lives in the caller's assignState, and each entry is drawn by the
 * caller's courierItem. Selection handling therefore stays outside this composable. Both buttons
 * are disabled while isBusy is true, and each takes an equal share of the row's width when both
 * are present.
 */
package app.orders.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.orders.text.Strings2

@Composable
fun OrderCourierContent(
    info: Strings2,
    courierName: String?,
    couriers: List<String>,
    onUnassign: (() -> Unit)?,
    currentCourierId: String?,
    isBusy: Boolean,
    assignState: MutableState<Boolean>,
    courierItem: @Composable (String) -> Unit
) {
    Column(
        modifier = Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A null, empty or whitespace-only name falls back to a dash, so the header line is always
        // shown.
        val nameText = courierName?.takeIf { it.isNotBlank() } ?: "—"
        Text(
            "🛵 ${info.courierLabel}: $nameText",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // With no couriers, the assign button and its menu are left out entirely, and the
            // unassign button, if shown, fills the row alone.
            if (couriers.isNotEmpty()) {
                // Assign button anchors the courier picker menu
                Box(modifier = Modifier.weight(1f)) {
                    // Tapping only sets assignState to true. Here, only dismissal sets it back to
                    // false, so closing the menu after a pick is left to courierItem or the
                    // caller.
                    OutlinedButton(
                        onClick = { assignState.value = true },
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("order-courier-assign"),
                        enabled = !isBusy
                    ) {
                        Text(info.assignCourier)
                    }
                    DropdownMenu(
                        expanded = assignState.value,
                        onDismissRequest = { assignState.value = false }
                    ) {
                        // Menu entries come in list order, one call to courierItem per name, with
                        // duplicates rendered twice.
                        couriers.forEach { courier -> courierItem(courier) }
                    }
                }
            }
            // Unassign needs both a callback and a current courier id; if either is null, the
            // button is hidden.
            if (onUnassign != null && currentCourierId != null) {
                OutlinedButton(
                    onClick = onUnassign,
                    modifier = Modifier
                        .weight(1f)
                        .testTag("order-courier-unassign"),
                    enabled = !isBusy
                ) {
                    Text(info.unassignCourier)
                }
            }
        }
    }
}
