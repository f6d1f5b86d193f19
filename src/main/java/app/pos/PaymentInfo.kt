package app.pos

/**
 * What an invoiced payment of the checkout sheet is made out to; its [id] is handed to the
 * invoiced callback after the amount, shift id and cashier sub.
 */
data class PaymentInfo(val id: String)
