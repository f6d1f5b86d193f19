/*
 * Picks the button text: variant 0 shows the bill label, any other value shows the transfer label.
 */
package app.orders.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun BillButtonLabel(variant: Int, actions: OrderBillActions) {
    if (variant == 0) {
        Text("🧾 ${actions.billLabel}")
    } else {
        Text("⇄ ${actions.transferLabel}")
    }
}
