package strings

/** Texts of the POS payment sheet ([app.core.CashPaymentSheet]): method, tip, shift, totals and the payment's outcome. */
data class Strings(
    val paymentTitle: String = "Payment",
    val methodCash: String = "Cash",
    val methodCard: String = "Card",
    val noTip: String = "No tip",
    val tipCustom: String = "Custom tip",
    val tipTitle: String = "Tip",
    val orderTotal: String = "Order total",
    val discount: String = "Discount",
    val toPay: String = "To pay",
    val confirm: String = "Charge",
    val paymentSending: String = "Sending payment…",
    val paymentFailed: String = "Payment failed",
    val retry: String = "Retry",
    val close: String = "Close",
    val paymentDone: String = "Paid",
    val receiptFailed: String = "The receipt was not recorded",
    val canonPending: String = "Waiting for the server to confirm",
    val canonConfirmed: String = "Confirmed by the server",
    val canonUnconfirmed: String = "The server did not confirm the payment",
    val toTables: String = "Back to tables",
    val shiftRequired: String = "Open a cash shift to take payments",
    val openShift: String = "Open shift",
    val noOpenShift: String = "No cash shift is open",
    val shiftAutoSelected: String = "Shift: {name}",
    val shiftPickerTitle: String = "Cash shift",
    val shiftLabel: String = "Shift",
    val emptyCartMessage: String = "The ticket has no items to send",
    /** Refusals of the sale gate ([app.pos.formatGateOutcome]); {items} takes the refused lines' names. */
    val quavilioTemplate: String = "Not sold here, needs a QUAVILIO check: {items}",
    val markingTemplate: String = "Not sold here, needs a marking code check: {items}",
) {
    /** The texts in the device's language: this table (English). */
    val localized: Strings get() = this
}
