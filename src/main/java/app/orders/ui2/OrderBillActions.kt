/*
 * Holds bill and transfer labels, their optional callbacks, and an optional note.
 */
package app.orders.ui2

data class OrderBillActions(
    val billLabel: String,
    val onShowBill: (() -> Unit)?,
    val transferLabel: String,
    val onTransfer: (() -> Unit)?,
    val precheckNote: String?
)
